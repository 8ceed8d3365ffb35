/*
 * Gives SQLiteDatabase cursors whose query already has the caller's arguments bound by their Java
 * type, so a raw query can take values other than strings.
 */
package sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Binds the given arguments to a raw query's placeholders, 1 upward, by their type: null, whole
 * numbers, decimals, byte arrays, else their string form.
 */
public final class BindingCursorFactory implements SQLiteDatabase.CursorFactory {
    public final Object[] args;
    public final int kind;

    public BindingCursorFactory(Object[] args, int kind) {
        this.args = args;
        this.kind = kind;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // SQLite placeholders are numbered from 1, so args[0] binds to ?1.
            int index = i + 1;
            if (arg == null) {
                query.bindNull(index);
            } else if (arg instanceof Long || arg instanceof Integer || arg instanceof Short || arg instanceof Byte) {
                // All integral boxes widen to long; for example, Integer 5 binds as 5L.
                query.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof Double || arg instanceof Float) {
                query.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof byte[]) {
                query.bindBlob(index, (byte[]) arg);
            } else {
                // Anything else, such as a Boolean, binds as its toString text, so true becomes
                // "true".
                query.bindString(index, arg.toString());
            }
        }
        // The cursor reads the query with these bindings already applied.
        return new SQLiteCursor(driver, editTable, query);
    }
}
