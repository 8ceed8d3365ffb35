/*
 * Tells Room's open helper how to build and tear down the version-4 schema, and passes each
 * database open on to the generated database class. Room calls createAllTables for a fresh file
 * and dropAllTables before rebuilding when it falls back to a destructive migration; onOpen runs
 * once the schema is in place.
 */
package schema;

import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.caldenor.db.PubuDatabase_Impl;

/**
 * The schema of PubuDatabase at version 4: the notifications, collections and readanchor tables,
 * with the columns their queries and migrations use, and Room's master table holding the
 * identity hash.
 */
public final class SchemaCallback extends RoomOpenHelper.Delegate {
    public final PubuDatabase_Impl database;

    public SchemaCallback(PubuDatabase_Impl database) {
        // Room compares this version with the file's user version to decide between creating the
        // tables and migrating them.
        super(4);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`messageId` TEXT NOT NULL, `userEmail` TEXT, `title` TEXT, `content` TEXT, `imageUrl` TEXT, `pushType` TEXT, `notificationType` TEXT, `productType` TEXT, `stat` TEXT, `productIdType` TEXT, `badge` TEXT, `newsId` TEXT, `productId` TEXT, `publisherId` TEXT, `keywords` TEXT, `url` TEXT, `channelId` TEXT, `channelPage` TEXT, `publisherName` TEXT, `publisherTemplateId` TEXT, `digestId` TEXT, `postedAt` INTEGER NOT NULL, `seen` INTEGER NOT NULL, PRIMARY KEY(`messageId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `collections` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `largeCoverImageUrl` TEXT, `productId` TEXT, `keywords` TEXT, `price` TEXT, `paperBookPrice` TEXT, `author` TEXT, `coverImageUrl` TEXT, `title` TEXT, `magazineId` TEXT, `type` TEXT, `categoryId` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `readanchor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `publication` TEXT NOT NULL, `href` TEXT NOT NULL)");
        // The master table stores the identity hash, which Room checks against the hash it expects
        // for this schema when the database opens.
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery("9d527c28d8cb84a61bfef1b71fb35555"));
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // Only the three app tables are dropped; the master table stays.
        db.execSQL("DROP TABLE IF EXISTS `notifications`");
        db.execSQL("DROP TABLE IF EXISTS `collections`");
        db.execSQL("DROP TABLE IF EXISTS `readanchor`");
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        this.database.onDatabaseOpened(db);
    }
}
