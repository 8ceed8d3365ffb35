package app.database;

import android.content.Context;

import com.caldenor.db.PubuDatabase;

import app.cache.j_2;

import app.log.n;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseProvider {
    public PubuDatabase getDatabase(Context context) {
        PubuDatabase pubuDatabase;
        Intrinsics.checkNotNullParameter(context, "context");
        // Fast path: return the shared instance without locking.
        PubuDatabase pubuDatabase2 = PubuDatabase.instance;
        if (pubuDatabase2 != null) {
            return pubuDatabase2;
        }
        synchronized (this) {
            // The application context is used so the cached database holds no reference to a
            // shorter-lived context.
            j_2 databaseBuilder = n.e(context.getApplicationContext(), PubuDatabase.class, "pubu_database");
            DatabaseCallback pubuDatabaseCallback = new DatabaseCallback();
            databaseBuilder.d.add(pubuDatabaseCallback);
            // Each migration covers one version step: 1 to 2, 2 to 3 and 3 to 4.
            databaseBuilder.a(PubuDatabase.MIGRATION_1_2);
            databaseBuilder.a(PubuDatabase.MIGRATION_2_3);
            databaseBuilder.a(PubuDatabase.MIGRATION_3_4);
            pubuDatabase = (PubuDatabase) databaseBuilder.b();
            PubuDatabase.instance = pubuDatabase;
        }
        return pubuDatabase;
    }
}
