/*
 * Holds the SQL for three schema upgrades. Kind 0 adds a userEmail column to notifications, kind 1
 * creates the collections table, and any other kind creates the readanchor table.
 */
package app.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.text.StringsKt;

/**
 * Each instance is one schema step. The two super arguments are passed on unchanged, and kind
 * picks the SQL that migrate runs.
 */
public final class DatabaseMigration extends Migration {
    public final int kind;

    public DatabaseMigration(int i, int i2, int i3) {
        super(i, i2);
        this.kind = i3;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        switch (this.kind) {
            case 0:
                // SQLite has no IF NOT EXISTS form for ADD COLUMN, so this step needs the column
                // to be absent and fails on a table that already has it.
                supportSQLiteDatabase.execSQL("ALTER TABLE notifications ADD COLUMN userEmail TEXT");
                return;
            case 1:
                // trimIndent strips the shared leading whitespace of the multi-line literal before
                // SQLite sees it. IF NOT EXISTS lets the step pass over a database that already
                // holds the table.
                supportSQLiteDatabase.execSQL(StringsKt.trimIndent("CREATE TABLE IF NOT EXISTS collections (\n                    `id` INTEGER PRIMARY KEY AUTOINCREMENT, \n                    `userId` TEXT,\n                    `largeCoverImageUrl` TEXT,\n                    `productId` TEXT,\n                    `keywords` TEXT,\n                    `price` TEXT,\n                    `paperBookPrice` TEXT,\n                    `author` TEXT,\n                    `coverImageUrl` TEXT,\n                    `title` TEXT,\n                    `magazineId` TEXT,\n                    `type` TEXT,\n                    `categoryId` TEXT)"));
                return;
            default:
                // Unlike collections, the id, publication and href columns here are all NOT NULL,
                // so inserts must supply both text values.
                supportSQLiteDatabase.execSQL(StringsKt.trimIndent("CREATE TABLE IF NOT EXISTS readanchor (\n                    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n                    `publication` TEXT NOT NULL,\n                    `href` TEXT NOT NULL\n                    )"));
                return;
        }
    }
}
