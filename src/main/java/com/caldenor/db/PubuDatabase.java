/*
 * Abstract Room database that exposes three DAO accessors and holds a shared instance slot, one
 * converters object and the migrations that move the schema from version 1 to 2, 2 to 3 and 3 to
 * 4.
 */
package com.caldenor.db;

import androidx.room.RoomDatabase;
import app.dao.CollectionDao;
import app.util.CartCipherHolder;
import app.database.DatabaseMigration;
import app.database.DatabaseProvider;
import app.framework.CategoryRepository;

public abstract class PubuDatabase extends RoomDatabase {
    public static volatile PubuDatabase INSTANCE = null;
    public static final DatabaseProvider converters = new DatabaseProvider();
    public static final DatabaseMigration MIGRATION_1_2 = new DatabaseMigration(1, 2, 0);
    public static final DatabaseMigration MIGRATION_2_3 = new DatabaseMigration(2, 3, 1);
    public static final DatabaseMigration MIGRATION_3_4 = new DatabaseMigration(3, 4, 2);

    public abstract CollectionDao notificationDao();

    public abstract CartCipherHolder collectionDao();

    public abstract CategoryRepository readAnchorDao();
}
