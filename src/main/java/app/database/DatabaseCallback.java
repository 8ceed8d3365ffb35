package app.database;

import app.cache.k_2;

import j1.b_2;

/**
 * Registered on the database builder. Its a hook does nothing.
 */
public final class DatabaseCallback extends k_2 {
    @Override
    public final void a(b_2 supportSQLiteDatabase) {
    }
}
