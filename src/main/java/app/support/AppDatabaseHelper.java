/*
 * Wraps an SQLite database: it builds tables from parallel name, column and type arrays on
 * creation, migrates older schemas step by step on upgrade, and offers thin insert, query, update
 * and delete helpers. Each helper opens the writable or readable database through SQLiteOpenHelper
 * and passes its arguments straight on. The arrays must be filled in before the first open
 * triggers onCreate or onUpgrade, because both read them. The second set of names (query, delete,
 * update) only forwards to the numbered methods.
 */
package app.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.crashreport.CrashReporter;

public final class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Indexed in parallel with columnNames and columnTypes: entry i names the table whose columns
     * and types sit at row i of the other two arrays.
     */
    public String[] tableNames;
    /**
     * Row i lists the columns of table i, and row i of columnTypes must be at least as long, since
     * both are read with the same index j.
     */
    public String[][] columnNames;
    public String[][] columnTypes;

    /**
     * Returns the number of rows removed; a null whereClause removes every row, as with
     * SQLiteDatabase.delete.
     */
    public int delete2(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = this.getWritableDatabase();
        return database.delete(table, whereClause, whereArgs);
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    public int update2(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = this.getWritableDatabase();
        return database.update(table, values, whereClause, whereArgs);
    }

    /**
     * Pairs column[i] with value[i], so value must hold at least as many entries as column, and
     * every value is stored as a string.
     */
    public long insert(String table, String[] column, String[] value) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        for(int i = 0; i < column.length; ++i) {
            values.put(column[i], value[i]);
        }

        // Returns the new row id, or -1 when SQLite reports the insert failed; with a null column
        // hack an empty column array gives such a failure instead of an all-null row.
        return database.insert(table, (String)null, values);
    }

    /**
     * Passes null for group-by and having, so only filtering and ordering are available; the
     * caller owns the returned cursor and has to close it.
     */
    public Cursor query2(String tableName, String[] column, String whereClause, String[] whereArgs, String orderBy) {
        SQLiteDatabase database = this.getReadableDatabase();
        return database.query(tableName, column, whereClause, whereArgs, (String)null, (String)null, orderBy);
    }

    /**
     * Builds the same string-only ContentValues as insert, but drops the affected-row count that
     * the update returns.
     */
    public void updateRow(String tableName, String[] column, String[] value, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        for(int i = 0; i < column.length; ++i) {
            values.put(column[i], value[i]);
        }

        database.update(tableName, values, whereClause, whereArgs);
    }


    /** The same calls under the names some callers use. */
    public Cursor query(String tableName, String[] column, String whereClause, String[] whereArgs, String orderBy) {
        return query2(tableName, column, whereClause, whereArgs, orderBy);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return delete2(table, whereClause, whereArgs);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return update2(table, values, whereClause, whereArgs);
    }

    public void update(String tableName, String[] column, String[] value, String whereClause, String[] whereArgs) {
        updateRow(tableName, column, value, whereClause, whereArgs);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // With no table names set, creation makes no tables, leaving the database empty.
        if (this.tableNames==null){
            return;
        }
        for(int i = 0; i < this.tableNames.length; ++i) {
            // Example: table t with columns id, name and types INTEGER, TEXT builds "CREATE TABLE
            // t (id INTEGER,name TEXT," before the trim below.
            String sql = "CREATE TABLE " + this.tableNames[i] + " (";

            for(int j = 0; j < this.columnNames[i].length; ++j) {
                sql = sql + this.columnNames[i][j] + " " + this.columnTypes[i][j] + ",";
            }

            // Removes the comma left after the last column, so the statement in the example ends
            // "name TEXT)" once the parenthesis is added.
            sql = sql.substring(0, sql.length() - 1);
            sql = sql + ")";
            database.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Logged before any schema change, so a crash report shows the version the migration
        // started from.
        CrashReporter.logMessage("update db oldVersion " + oldVersion);

        String[] tables = this.tableNames;
        // Databases older than version 33 are not migrated: every table named in tableNames is
        // dropped and rebuilt, losing its rows.
        if (oldVersion < 33) {
            for(int i = 0; i < tables.length; ++i) {
                database.execSQL("DROP TABLE IF EXISTS " + tables[i]);
            }

            // Rebuilds only from the arrays, so tables created by the later steps below, such as
            // t_bookcaseFolder, exist after this path only if the arrays list them.
            this.onCreate(database);
        } else {
            // Each later block runs when the stored version predates it, so one upgrade applies
            // every newer step; for example oldVersion 47 runs the blocks for 48, 49, 50, 51 and
            // on to 60. Blocks run in the order written, not in version order.
            if (oldVersion < 50) {
                // Reads table index 9 and its column index 16 from the arrays, so they must hold
                // at least ten tables and seventeen columns for table 9.
                database.execSQL("ALTER TABLE " + tables[9] + " add column " + this.columnNames[9][16] + " " + this.columnTypes[9][16]);
            }

            // ADD COLUMN fails when the column already exists, so each step may run only once per
            // database; the version guard is what keeps it from running again.
            if (oldVersion < 34) {
                String sql = "ALTER TABLE  t_webbookinfo  ADD COLUMN decodeDocId TEXT  DEFAULT '' ;";
                database.execSQL(sql);
            }

            if (oldVersion < 38) {
                String sql1 = "ALTER TABLE  t_ReadingBookself  ADD COLUMN decodeDocId TEXT  DEFAULT '' ;";
                database.execSQL(sql1);
                // The folder table is created here, and the step for 41 adds columns to it, so
                // this block has to come before that one.
                String sql3 = "CREATE TABLE  t_bookcaseFolder (id TEXT  DEFAULT '', documentId TEXT  DEFAULT '', productId TEXT  DEFAULT '', folderTitle TEXT  DEFAULT '', folderGroup TEXT  DEFAULT '', folderType TEXT  DEFAULT '');";
                database.execSQL(sql3);
            }

            if (oldVersion < 40) {
                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN publicationId TEXT  DEFAULT '' ;");
                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN porn TEXT  DEFAULT '' ;");
                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN publisher TEXT  DEFAULT '' ;");
                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN largeCoverImageUrl TEXT  DEFAULT '' ;");

                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN publicationId TEXT  DEFAULT '' ;");
                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN porn TEXT  DEFAULT '' ;");
                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN publisher TEXT  DEFAULT '' ;");
                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN largeCoverImageUrl TEXT  DEFAULT '' ;");
            }

            if (oldVersion < 41) {
                database.execSQL("ALTER TABLE  t_bookcaseFolder  ADD COLUMN modified TEXT  DEFAULT '' ;");
                database.execSQL("ALTER TABLE  t_bookcaseFolder  ADD COLUMN folderId TEXT  DEFAULT '' ;");
            }

            if (oldVersion < 42) {
                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN publisherId TEXT  DEFAULT '' ;");
                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN publisherId TEXT  DEFAULT '' ;");
            }

            if(oldVersion < 45){
                database.execSQL("ALTER TABLE  t_user  ADD COLUMN "+"bookcaseLock" + " " + "TEXT  DEFAULT ''"+" ;");
                database.execSQL("ALTER TABLE  t_user  ADD COLUMN "+"bookcaseLock_PW" + " " + "TEXT  DEFAULT ''"+" ;");
            }

            if(oldVersion < 46){
                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN "+" selectContentText " + " TEXT  DEFAULT ''"+" ;");
            }

            if(oldVersion < 48){
                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN "+" bookIndex " + " TEXT  DEFAULT ''"+" ;");
            }

            if (oldVersion < 49) {
                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN "+" playTime " + " "+ "TEXT  DEFAULT '' "+";");
                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN "+" mediaId " + " "+ "TEXT  DEFAULT '' "+";");
            }

            if (oldVersion < 51) {
                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN "+" contentPre " + " "+ "TEXT  DEFAULT '' "+";");
                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN "+" contentPost " + " "+ "TEXT  DEFAULT '' "+";");
                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN "+" createTime " + " "+ "TEXT  DEFAULT '' "+";");
            }

            if (oldVersion < 52) {
                // Unlike the other added columns, haveRead defaults to the text 'true', so rows
                // already present read as true.
                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN "+" haveRead " + " "+ "TEXT  DEFAULT 'true' "+";");
            }

            // The new favourites table gets an autoincrement integer key, unlike the TEXT columns
            // with empty defaults added elsewhere.
            if(oldVersion < 53){
                database.execSQL("CREATE TABLE  t_userFavorite (id INTEGER PRIMARY KEY AUTOINCREMENT, userId text, productId text, mediaId text, elementId text, categoryId text, title text, keywords text, cart text, comment text, danmu text, wishlist text, detailView text, previewed text, rating text, share text, bookmark text, readingTime text, ignored text, notInterested text, clickDeeplinking text, lastUpdate text, score text) ;");

                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN "+"keywords" + " "+ "TEXT  DEFAULT '' "+";");
            }

            if (oldVersion < 54) {
                database.execSQL("CREATE TABLE  t_albumMediaLastReading (id INTEGER PRIMARY KEY AUTOINCREMENT, userId text, albumMediaId text, mediaId text, title text, subtitle text, coverurl text, playtime text, position text) ;");
            }

            if (oldVersion < 55) {
                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN "+"book_series" + " "+ "TEXT  DEFAULT '' "+";");
            }

            if (oldVersion < 56) {
                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN "+"publishDate" + " "+ "TEXT  DEFAULT '' "+";");
            }

            if (oldVersion < 57) {
                database.execSQL("CREATE TABLE  t_aiChatCache (id INTEGER PRIMARY KEY AUTOINCREMENT, selectText text, result text, type text);");
            }
            if (oldVersion < 58) {
                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN "+"size" + " "+ "TEXT  DEFAULT '' "+";");
            }
            if (oldVersion < 59) {
                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN "+" highlightColor " + " TEXT  DEFAULT ''"+" ;");
                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN "+" status " + " TEXT  DEFAULT ''"+" ;");
                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN "+" dataOS " + " TEXT  DEFAULT ''"+" ;");
                database.execSQL("ALTER TABLE  t_ReadingProgress  ADD COLUMN "+" dataVersion " + " TEXT  DEFAULT ''"+" ;");
            }

            // Reached only when the constructor's version is above 59; onUpgrade is not called at
            // all when the stored version already equals that version.
            if(oldVersion<60){
                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN "+" disableTcToSc " + " "+ "TEXT  DEFAULT '' "+";");
                database.execSQL("ALTER TABLE  t_webbookinfo  ADD COLUMN "+" disableTts " + " "+ "TEXT  DEFAULT '' "+";");
            }

        }
    }

    /**
     * The database file is not opened here; onCreate or onUpgrade runs on the first
     * getWritableDatabase or getReadableDatabase call made by a helper above.
     */
    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
