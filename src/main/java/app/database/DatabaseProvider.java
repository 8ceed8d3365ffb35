/*
 * Lazily builds one Room database and caches it in the static INSTANCE field using double-checked
 * locking. The database is opened under a fixed file name with the callback and three chained
 * migrations attached.
 */
package app.database;

import android.content.Context;

import com.caldenor.db.PubuDatabase;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseProvider {
    public PubuDatabase getInstance(Context context) {
        // Only delegates, so both entry points share the same cached instance.
        return getDatabase(context);
    }

    public PubuDatabase getDatabase(Context context) {
        PubuDatabase pubuDatabase;
        Intrinsics.checkNotNullParameter(context, "context");
        PubuDatabase pubuDatabase2 = PubuDatabase.INSTANCE;
        // Fast path without taking the lock once the database exists.
        if (pubuDatabase2 != null) {
            return pubuDatabase2;
        }
        synchronized (this) {
            // Re-read under the lock so that two threads racing past the first check don't build
            // two databases.
            pubuDatabase = PubuDatabase.INSTANCE;
            if (pubuDatabase != null) {
                return pubuDatabase;
            }
            // The application context keeps the cached database from holding on to an activity.
            RoomDatabase.Builder<PubuDatabase> databaseBuilder = Room.databaseBuilder(context.getApplicationContext(), PubuDatabase.class, "pubu_database");
            DatabaseCallback pubuDatabaseCallback = new DatabaseCallback();
            databaseBuilder.addCallback(pubuDatabaseCallback);
            // Each step is registered so a device still on schema 1, 2 or 3 can upgrade one step
            // at a time to 4.
            databaseBuilder.addMigrations(PubuDatabase.MIGRATION_1_2);
            databaseBuilder.addMigrations(PubuDatabase.MIGRATION_2_3);
            databaseBuilder.addMigrations(PubuDatabase.MIGRATION_3_4);
            pubuDatabase = databaseBuilder.build();
            PubuDatabase.INSTANCE = pubuDatabase;
        }
        return pubuDatabase;
    }
}
