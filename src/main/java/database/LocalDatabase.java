/*
 * Keeps the app's local SQLite tables: the parallel name, column and type arrays define the schema
 * that AppDatabaseHelper builds, and the static methods read and write rows through the helper
 * stored in database. Rows are turned into ElementDetail, ShoppingBean, AnalyticsEvent,
 * BookcaseFolder and DatabaseRow objects by column position, so each reader depends on the order
 * of the column array it queries with. Every column except id is text, so booleans and numbers are
 * stored as strings and parsed back, with empty text standing for a missing value. Folders hold
 * their books as comma-separated document ids that are resolved against the book table. First-time
 * reading events also update a per-user list of recent categories in SharedPreferences.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldenor.consts.BookcaseFolderType;
import com.caldenor.prisaria.MainApp;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.LoanDetail;
import com.caldenor.shopping.ShoppingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.AnalyticsEvent;
import app.bookcase.model.BookcaseFolder;
import app.bookcase.model.DatabaseRow;
import app.support.AppDatabaseHelper;

/**
 * The app's own SQLite store ("mydb"): the schema that AppDatabaseHelper creates, the helper that
 * MainApp opens, and the lookups the bookcase, cart, notes and recommendations share.
 */
public final class LocalDatabase {

    /**
     * Callers reach tables by index, so the order is fixed: 1 channel permissions, 2 bookcase
     * books, 3 page views, 4 notes and highlights, 5 note sync, 7 recently read, 9 shopping cart,
     * 10 bookcase folders, 11 reading events, 12 last played album media, 13 AI chat answers.
     * No code reads tables 6 and 8; they only keep the later tables at their indexes.
     */
    public static final String[] tableNames = {
            "t_user", "t_channelPermission", "t_webbookinfo", "t_pageView", "t_ReadingProgress",
            "t_noteSync", "t_table6", "t_ReadingBookself", "t_table8", "t_shoppingCart",
            "t_bookcaseFolder", "t_userFavorite", "t_albumMediaLastReading", "t_aiChatCache"};

    /** Table 2 columns that a bookcase book is written to and read from, in this order. */
    private static final String[] BOOK_COLUMNS = {
            "appReadingProgress", "author", "bookId", "catalog", "flag", "infoMTime", "isPDF", "mTime",
            "name", "pageNum", "productID", "totalPages", "type", "webFileVersion", "elementID",
            "position", "direction", "channelID", "charge", "loanId", "loanDate", "dueDate",
            "decodeDocId", "publicationId", "porn", "publisher", "largeCoverImageUrl", "publisherId",
            "playTime", "mediaId", "haveRead", "keywords", "book_series", "publishDate", "size",
            "disableTcToSc", "disableTts"};

    /** Table 9 columns after id, in the order cartValues writes them. */
    private static final String[] CART_COLUMNS = {
            "userAccount", "getProductId", "documentId", "title", "author", "categoryId",
            "coverImageUrl", "largeCoverImageUrl", "fileType", "type", "price", "channelId",
            "channelName", "subscribeProductName", "isThisTerm", "combo", "strComboArray",
            "shoppingBookCount"};

    /** Table 11 columns, in the order AnalyticsEvent.loadFromCursor reads them. */
    private static final String[] EVENT_COLUMNS = {
            "id", "userId", "productId", "mediaId", "elementId", "categoryId", "title", "keywords",
            "cart", "comment", "danmu", "wishlist", "detailView", "previewed", "rating", "share",
            "bookmark", "readingTime", "ignored", "notInterested", "clickDeeplinking", "lastUpdate",
            "score"};

    /**
     * Table 10 columns; the list already starts with id, so columnNames uses it directly instead
     * of passing it through withId.
     */
    private static final String[] FOLDER_COLUMNS = {
            "id", "documentId", "productId", "folderTitle", "folderGroup", "folderType", "modified",
            "folderId"};

    /**
     * One column list for each table, at the same index as tableNames, with id always first;
     * tables 6 and 8 have only id.
     */
    public static final String[][] columnNames = {
            {"id", "userAccount", "bookcaseLock", "bookcaseLock_PW"},
            {"id", "channelId", "areaType", "begin", "end", "refId"},
            withId(BOOK_COLUMNS),
            {"id", "cannel", "endDate", "productID", "progress"},
            {"id", "startParentXPath", "chapterIndex", "startOffset", "endOffset", "startNodeType",
                    "endNodeType", "endParentText", "type", "content", "title", "selectContentText",
                    "bookIndex", "contentPre", "contentPost", "createTime", "highlightColor", "status",
                    "dataOS", "dataVersion", "publicationId", "porn", "publisher", "largeCoverImageUrl",
                    "publisherId"},
            {"id", "note", "pageNum", "syncStatus"},
            {"id"},
            {"id", "appReadingProgress", "author", "bookId", "catalog", "flag", "infoMTime", "isPDF",
                    "mTime", "name", "pageNum", "productID", "totalPages", "type", "webFileVersion",
                    "elementID", "position", "direction", "channelID", "charge", "loanId", "loanDate",
                    "dueDate", "decodeDocId"},
            {"id"},
            withId(CART_COLUMNS),
            FOLDER_COLUMNS,
            EVENT_COLUMNS,
            {"id", "userId", "albumMediaId", "mediaId", "title", "subtitle", "coverurl", "playtime",
                    "position"},
            {"id", "selectText", "result", "type"}};

    /**
     * Filled by the static block below with one type per column, so the shape always matches
     * columnNames.
     */
    public static final String[][] columnTypes = new String[columnNames.length][];

    static {
        // Every column is text except the row id.
        for (int i = 0; i < columnNames.length; i++) {
            columnTypes[i] = new String[columnNames[i].length];
            for (int j = 0; j < columnNames[i].length; j++) {
                // Column 0 is always id, so it becomes the autoincrement key; the rest default to
                // '', which is why readers treat empty text as "not set".
                columnTypes[i][j] = j == 0 ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT DEFAULT ''";
            }
        }
    }

    /** Opened by MainApp.onCreate with the arrays above. */
    public static AppDatabaseHelper database;

    /**
     * Only static members; never instantiated.
     */
    private LocalDatabase() {
    }

    /**
     * Puts "id" in front of a column list; for example the 18 cart columns become 19, with id at
     * index 0.
     */
    private static String[] withId(String[] columns) {
        String[] all = new String[columns.length + 1];
        all[0] = "id";
        System.arraycopy(columns, 0, all, 1, columns.length);
        return all;
    }

    /**
     * Turns SQL NULL into "", so callers test isEmpty instead of null; for example a NULL loanId
     * makes readBook leave the loan unset.
     */
    private static String text(Cursor cursor, int index) {
        String value = cursor.getString(index);
        return value == null ? "" : value;
    }

    /**
     * SQLite transactions belong to the calling thread, so endTransaction must follow on the same
     * thread.
     */
    public static void beginTransaction() {
        database.getWritableDatabase().beginTransaction();
    }

    /** Commits what was written since beginTransaction. */
    public static void endTransaction() {
        // Marking the transaction successful before ending it makes the end commit instead of
        // rolling back.
        SQLiteDatabase db = database.getWritableDatabase();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    // ---- bookcase books (table 2) ----

    private static ElementDetail readBook(Cursor cursor) {
        // Reads by BOOK_COLUMNS position, so the indexes here must match the order insertDetail
        // writes; column 0 (appReadingProgress) holds the page number, and columns 7 (mTime) and 9
        // (pageNum) are not read back.
        ElementDetail book = new ElementDetail();
        book.setPageNumber(text(cursor, 0));
        book.setAuthor(text(cursor, 1));
        book.setDocumentId(text(cursor, 2));
        book.setCategoryId(text(cursor, 3));
        // Column 4, named flag, holds the cover image URL, matching what insertDetail writes
        // there.
        book.setCoverImageUrl(text(cursor, 4));
        book.setModified(text(cursor, 5));
        book.setFileType(text(cursor, 6));
        book.setTitle(text(cursor, 8));
        book.setProductId(text(cursor, 10));
        book.setTotalPage(text(cursor, 11));
        book.setType(text(cursor, 12));
        book.setFileVersion(text(cursor, 13));
        book.setElementId(text(cursor, 14));
        book.setPosition(text(cursor, 15));
        book.setDirection(text(cursor, 16));
        book.setChannelId(text(cursor, 17));
        book.setCharge(text(cursor, 18));
        // A loan is built only when loanId is not empty; insertDetail writes "" for all three loan
        // columns when a book has no loan, so such a book comes back with no loan.
        if (!text(cursor, 19).isEmpty()) {
            LoanDetail loan = new LoanDetail();
            loan.setId(text(cursor, 19));
            loan.setLoanDate(text(cursor, 20));
            loan.setDueDate(text(cursor, 21));
            book.setLoan(loan);
        }
        book.setDecodeDocId(text(cursor, 22));
        book.setPublicationId(text(cursor, 23));
        book.setPorn(text(cursor, 24));
        book.setPublisher(text(cursor, 25));
        book.setLargeCoverImageUrl(text(cursor, 26));
        book.setPublisherId(text(cursor, 27));
        book.setPlayTime(text(cursor, 28));
        book.setMediaId(text(cursor, 29));
        // Rows written before haveRead existed hold the column default, which counts as read.
        book.setHaveRead(!"false".equals(text(cursor, 30)));
        book.setKeywords(text(cursor, 31));
        book.setBook_series(text(cursor, 32));
        book.setPublishDate(text(cursor, 33));
        String size = text(cursor, 34);
        // Empty text gives 0; any other text must be a decimal integer, or Integer.parseInt throws
        // NumberFormatException.
        book.setSize(size.isEmpty() ? 0 : Integer.parseInt(size));
        book.setDisableTcToSc(text(cursor, 35));
        book.setDisableTts(text(cursor, 36));
        return book;
    }

    private static ArrayList<ElementDetail> queryBooks(String selection, String[] selectionArgs) {
        ArrayList<ElementDetail> books = new ArrayList<>();
        // Orders by mTime descending, with ties broken by the higher id, so the newer of two equal
        // rows comes first.
        Cursor cursor = database.query2(tableNames[2], BOOK_COLUMNS, selection, selectionArgs, "mTime desc , id desc ");
        while (cursor.moveToNext()) {
            books.add(readBook(cursor));
        }
        cursor.close();
        return books;
    }

    /**
     * A null value returns null before any query runs.
     */
    private static ElementDetail findBook(String column, String value) {
        if (value == null) {
            return null;
        }
        // When several rows match, the first one in queryBooks order is returned, which is the one
        // with the latest mTime.
        ArrayList<ElementDetail> books = queryBooks(column + "=?", new String[]{value});
        return books.isEmpty() ? null : books.get(0);
    }

    /** Every book on the local bookcase, the most recently changed first. */
    public static ArrayList<ElementDetail> loadBooks() {
        return queryBooks(null, null);
    }

    /** The stored book with this document id, or null. */
    public static ElementDetail findByDocumentId(String documentId) {
        return findBook("bookId", documentId);
    }

    /**
     * Element ids live in the elementID column, product ids in productID and document ids in
     * bookId.
     */
    public static ElementDetail findByElementId(String elementId) {
        return findBook("elementID", elementId);
    }

    public static ElementDetail findProductElement(String productId) {
        return findBook("productID", productId);
    }

    public static ElementDetail findByMediaId(String mediaId) {
        return findBook("mediaId", mediaId);
    }

    public static boolean containsDocument(String documentId) {
        // Builds a full ElementDetail only to test whether it is null.
        return findByDocumentId(documentId) != null;
    }

    /** Writes the book as a new row, with the same column pairing as BookcaseCache. */
    public static long insertDetail(ElementDetail book) {
        // The values must follow BOOK_COLUMNS order: the modified time goes into both infoMTime
        // and mTime, and the page number into both appReadingProgress and pageNum.
        LoanDetail loan = book.getLoan();
        String[] values = {
                book.getPageNumber(), book.getAuthor(), book.getDocumentId(), book.getCategoryId(),
                book.getCoverImageUrl(), book.getModified(), book.getFileType(), book.getModified(),
                book.getTitle(), book.getPageNumber(), book.getProductId(), book.getTotalPage(),
                book.getType(), book.getFileVersion(), book.getElementId(), book.getPosition(),
                book.getDirection(), book.getChannelId(), book.getCharge(),
                loan == null ? "" : loan.getId(), loan == null ? "" : loan.getLoanDate(),
                loan == null ? "" : loan.getDueDate(), book.getDecodeDocId(), book.getPublicationId(),
                book.getPorn(), book.getPublisher(), book.getLargeCoverImageUrl(), book.getPublisherId(),
                book.getPlayTime(), book.getMediaId(), String.valueOf(book.isHaveRead()),
                book.getKeywordsToString(), book.getBook_series(), book.getPublishDate(),
                String.valueOf(book.getSize()), book.getDisableTcToSc(), book.getDisableTts()};
        // No duplicate check: inserting a stored document again adds a second row, and
        // findByDocumentId then returns whichever of the two sorts first.
        return database.insert(tableNames[2], BOOK_COLUMNS, values);
    }

    /**
     * One delete for each id; an empty list does nothing. Calls are not grouped, so callers can
     * wrap them in beginTransaction and endTransaction. Folder id lists are not updated;
     * getFolderBooks skips ids whose book is gone.
     */
    public static void removeByElementIds(List<String> elementIds) {
        for (String elementId : elementIds) {
            database.delete2(tableNames[2], "elementID=?", new String[]{elementId});
        }
    }

    // ---- bookcase folders (table 10): one row a folder, its books as comma-separated ids ----

    /** Every folder; path and name are the folder title. */
    public static ArrayList<BookcaseFolder> getFolders() {
        ArrayList<BookcaseFolder> folders = new ArrayList<>();
        // Ordered by id, so folders come back in the order they were created.
        Cursor cursor = database.query2(tableNames[10], new String[]{"folderTitle", "folderId"}, null, null, "id");
        while (cursor.moveToNext()) {
            BookcaseFolder folder = new BookcaseFolder();
            folder.type = BookcaseFolderType.FOLDER;
            folder.path = text(cursor, 0);
            folder.folderName = folder.path;
            folder.folderId = text(cursor, 1);
            folders.add(folder);
        }
        cursor.close();
        return folders;
    }

    /**
     * Returns null when no folder has this title and "" for a folder with no books; containsFolder
     * and moveToFolder rely on this difference.
     */
    private static String folderDocumentIds(String folderTitle) {
        Cursor cursor = database.query2(tableNames[10], new String[]{"documentId"}, "folderTitle=?", new String[]{folderTitle}, null);
        String ids = cursor.moveToNext() ? text(cursor, 0) : null;
        cursor.close();
        return ids;
    }

    public static boolean containsFolder(String folderTitle) {
        return folderDocumentIds(folderTitle) != null;
    }

    /** The stored books of the folder, in the folder's order; ids no longer stored are skipped. */
    public static ArrayList<ElementDetail> getFolderBooks(String folderTitle) {
        ArrayList<ElementDetail> books = new ArrayList<>();
        String ids = folderDocumentIds(folderTitle);
        if (ids != null && !ids.isEmpty()) {
            // For example "A,B" looks up A and then B, each with its own query.
            for (String documentId : ids.split(",")) {
                ElementDetail book = findByDocumentId(documentId);
                if (book != null) {
                    books.add(book);
                }
            }
        }
        return books;
    }

    /** Adds an empty folder unless one with this title exists. */
    public static void addFolder(String folderTitle) {
        if (!containsFolder(folderTitle)) {
            // The id lists start as "" rather than NULL, so folderDocumentIds reports the new
            // folder as existing.
            database.insert(tableNames[10], new String[]{"documentId", "productId", "folderTitle"}, new String[]{"", "", folderTitle});
        }
    }

    /** Adds the books to the folder; books already in it stay once. */
    public static void moveToFolder(String folderTitle, List<ElementDetail> books) {
        String documentIds = folderDocumentIds(folderTitle);
        // Moving into a folder that does not exist silently does nothing.
        if (documentIds == null) {
            return;
        }
        // The product ids are read with a second query on the same title.
        Cursor cursor = database.query2(tableNames[10], new String[]{"productId"}, "folderTitle=?", new String[]{folderTitle}, null);
        String productIds = cursor.moveToNext() ? text(cursor, 0) : "";
        cursor.close();
        ArrayList<String> ids = new ArrayList<>();
        // Skipping an empty list matters because "".split(",") gives one empty id, which would
        // then block a book with an empty document id.
        if (!documentIds.isEmpty()) {
            for (String id : documentIds.split(",")) {
                ids.add(id);
            }
        }
        StringBuilder docs = new StringBuilder(documentIds);
        StringBuilder products = new StringBuilder(productIds);
        // ids grows inside the loop, so a book repeated in the argument is added only once; for
        // example docs "A" and products "P1", given books B (product Q2) and A, become "A,B" and
        // "P1,Q2".
        for (ElementDetail book : books) {
            if (ids.contains(book.getDocumentId())) {
                continue;
            }
            ids.add(book.getDocumentId());
            // A comma goes in only before the second and later ids, so the list never starts with
            // one.
            docs.append(docs.length() == 0 ? "" : ",").append(book.getDocumentId());
            products.append(products.length() == 0 ? "" : ",").append(book.getProductId());
        }
        // Both lists are rewritten in a single update of the row with this title.
        database.updateRow(tableNames[10], new String[]{"documentId", "productId"},
                new String[]{docs.toString(), products.toString()}, "folderTitle=?", new String[]{folderTitle});
    }

    /** A folder's title without the "m_" that marks media folders. */
    public static String getDisplayName(String folderTitle) {
        // For example "m_Audio" shows as "Audio"; any other title is returned unchanged.
        return folderTitle.startsWith("m_") ? folderTitle.substring(2) : folderTitle;
    }

    // ---- shopping cart (table 9), one account's rows at a time ----

    private static String account(String loginLabel) {
        // A null or empty label maps to "nologin", so all carts of signed-out sessions share one
        // account value.
        return loginLabel == null || loginLabel.isEmpty() ? "nologin" : loginLabel;
    }

    public static ArrayList<ShoppingBean> loadCart(String loginLabel) {
        ArrayList<ShoppingBean> items = new ArrayList<>();
        // CART_COLUMNS has no id column, so cursor index 1 is getProductId; rows come back in
        // insertion order.
        Cursor cursor = database.query2(tableNames[9], CART_COLUMNS, "userAccount=?", new String[]{account(loginLabel)}, "id");
        while (cursor.moveToNext()) {
            ShoppingBean bean = new ShoppingBean();
            bean.setProductId(text(cursor, 1));
            bean.setDocumentId(text(cursor, 2));
            bean.setTitle(text(cursor, 3));
            bean.setAuthor(text(cursor, 4));
            bean.setCategoryId(text(cursor, 5));
            bean.setCoverImageUrl(text(cursor, 6));
            bean.setLargeCoverImageUrl(text(cursor, 7));
            bean.setFileType(text(cursor, 8));
            bean.setType(text(cursor, 9));
            bean.setPrice(text(cursor, 10));
            bean.setChannelId(text(cursor, 11));
            bean.setChannelName(text(cursor, 12));
            bean.setSubscribeProductName(text(cursor, 13));
            // Any stored value other than "false", including "", counts as this term; combo is
            // true only for exactly "true".
            bean.setThisTerm(!"false".equals(text(cursor, 14)));
            bean.setCombo("true".equals(text(cursor, 15)));
            bean.setStrComboArray(text(cursor, 16));
            String count = text(cursor, 17);
            // An empty count means one copy; other text must parse as an integer.
            bean.setShoppingBookCount(count.isEmpty() ? 1 : Integer.parseInt(count));
            items.add(bean);
        }
        cursor.close();
        return items;
    }

    /** Returns the new row id, or -1 when the insert fails. */
    public static long insertCart(String loginLabel, ShoppingBean bean) {
        String[] values = {
                account(loginLabel), bean.getProductId(), bean.getDocumentId(), bean.getTitle(),
                bean.getAuthor(), bean.getCategoryId(), bean.getCoverImageUrl(),
                bean.getLargeCoverImageUrl(), bean.getFileType(), bean.getType(), bean.getPrice(),
                bean.getChannelId(), bean.getChannelName(), bean.getSubscribeProductName(),
                String.valueOf(bean.isThisTerm()), String.valueOf(bean.isCombo()),
                bean.getStrComboArray(), String.valueOf(bean.getShoppingBookCount())};
        // The values follow CART_COLUMNS order, with the resolved account first.
        return database.insert(tableNames[9], CART_COLUMNS, values);
    }

    public static void deleteCart(String loginLabel, ShoppingBean bean) {
        // Removes every row of that product for the account, including duplicates left by repeated
        // inserts.
        database.delete2(tableNames[9], "userAccount=? and getProductId=?", new String[]{account(loginLabel), bean.getProductId()});
    }

    // ---- reading events (table 11) ----

    private static ArrayList<AnalyticsEvent> queryEvents(String selection, String[] selectionArgs) {
        ArrayList<AnalyticsEvent> events = new ArrayList<>();
        // Ordered by id ascending, so older events come first.
        Cursor cursor = database.query2(tableNames[11], EVENT_COLUMNS, selection, selectionArgs, "id");
        while (cursor.moveToNext()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.loadFromCursor(cursor);
            events.add(event);
        }
        cursor.close();
        return events;
    }

    /** The stored event whose column has this value, or a new one (id 0) when none is stored. */
    public static AnalyticsEvent findRecord(String column, String value) {
        // The column name is concatenated into the selection, so it must be a real table 11
        // column; only the value is bound.
        ArrayList<AnalyticsEvent> events = queryEvents(column + "=?", new String[]{value});
        return events.isEmpty() ? new AnalyticsEvent() : events.get(0);
    }

    /** Inserts a new event (id 0) or rewrites the stored row. */
    public static void saveRecord(AnalyticsEvent event) {
        // No id is put into the values, so a new row gets its id from AUTOINCREMENT, and an update
        // never changes the id.
        ContentValues values = new ContentValues();
        values.put("userId", event.userId);
        values.put("productId", String.valueOf(event.productId));
        values.put("mediaId", String.valueOf(event.mediaId));
        values.put("elementId", String.valueOf(event.itemId));
        values.put("categoryId", String.valueOf(event.categoryId));
        values.put("title", event.title);
        values.put("keywords", event.keywords);
        values.put("cart", String.valueOf(event.cart));
        // Some fields go to columns with other names: count into comment, viewCount into
        // detailView, disliked into notInterested, itemId into elementId.
        values.put("comment", String.valueOf(event.count));
        values.put("danmu", String.valueOf(event.danmu));
        values.put("wishlist", String.valueOf(event.wishlist));
        values.put("detailView", String.valueOf(event.viewCount));
        values.put("previewed", String.valueOf(event.previewed));
        values.put("rating", String.valueOf(event.rating));
        values.put("share", String.valueOf(event.share));
        values.put("bookmark", String.valueOf(event.bookmark));
        values.put("readingTime", String.valueOf(event.readingTime));
        values.put("ignored", String.valueOf(event.ignored));
        values.put("notInterested", String.valueOf(event.disliked));
        values.put("clickDeeplinking", String.valueOf(event.clickDeeplinking));
        values.put("lastUpdate", String.valueOf(event.lastUpdate));
        values.put("score", String.valueOf(event.score));
        // An id of 0 means findRecord found no row, so the event is inserted and takes the new row
        // id.
        if (event.id == 0) {
            event.id = (int) database.getWritableDatabase().insert(tableNames[11], null, values);
            // Only a first insert records the category, so saving the same event again does not
            // add it to the recent list again.
            rememberCategory(event.categoryId);
        } else {
            database.update2(tableNames[11], values, "id=?", new String[]{String.valueOf(event.id)});
        }
    }

    /**
     * A product recorded for the first time (a detail opened from an action, a preview, a reading): its category joins
     * the user's last ten, which the daily new-books notification reads (BackgroundTask2 kind 6: product_0 up to
     * product_<Last10Products>, the newest last).
     */
    private static void rememberCategory(int categoryId) {
        // Does nothing for a category id of zero or less, or before MainApp.instance is set.
        Context context = MainApp.instance;
        if (categoryId <= 0 || context == null) {
            return;
        }
        String userId = context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("userId", "");
        // Each user id has its own preferences file, so users on one device keep separate lists.
        SharedPreferences read = context.getSharedPreferences("local_notification_read_categories_pref_" + userId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = read.edit();
        // With no product_0 yet the list starts at slot 0; otherwise it uses the slot after the
        // one stored last.
        int last = read.contains("product_0") ? read.getInt("Last10Products", 0) + 1 : 0;
        // When slot 10 would be needed, slots 1 to 9 move down one and the oldest is dropped; for
        // example after ten categories, an eleventh shifts them and is written to product_9, and
        // Last10Products stays 9.
        if (last == 10) {
            for (int i = 1; i < 10; i++) {
                // The shift reads from the preferences as they were before this edit, so moving
                // one slot down does not overwrite a value that still has to be moved.
                editor.putString("product_" + (i - 1), read.getString("product_" + i, null));
            }
            last = 9;
        }
        // apply writes asynchronously, so a read right after this call may still see the old list.
        editor.putString("product_" + last, String.valueOf(categoryId)).putInt("Last10Products", last).apply();
    }

    /** Stored events by product id. */
    public static HashMap<String, AnalyticsEvent> getFavoriteMap() {
        HashMap<String, AnalyticsEvent> map = new HashMap<>();
        // Events come in id order, so for a product stored more than once the later row replaces
        // the earlier one in the map.
        for (AnalyticsEvent event : queryEvents(null, null)) {
            map.put(String.valueOf(event.productId), event);
        }
        return map;
    }

    public static boolean isIgnoredProduct(String productId) {
        // ignored is stored as String.valueOf of a boolean, so only the text "true" matches.
        return !queryEvents("productId=? and ignored=?", new String[]{productId, "true"}).isEmpty();
    }

    // ---- album media last played (table 12) and AI chat answers (table 13) ----

    /** The last played media of the album, or null. */
    public static DatabaseRow findMediaRecord(String albumMediaId) {
        // Newest row first, so the most recently saved media of the album is returned; all table
        // 12 columns are read for loadFromCursor.
        Cursor cursor = database.query2(tableNames[12], columnNames[12], "albumMediaId=?", new String[]{albumMediaId}, "id desc");
        DatabaseRow row = null;
        if (cursor.moveToNext()) {
            row = new DatabaseRow();
            row.loadFromCursor(cursor);
        }
        cursor.close();
        return row;
    }

    /** Caches an AI chat answer for the selected text, replacing an earlier one of the same type. */
    public static void trackChatResult(String selectText, String result, String type) {
        // Deleting before inserting keeps one answer for each pair of selected text and type, the
        // newest one.
        database.delete2(tableNames[13], "selectText=? and type=?", new String[]{selectText, type});
        database.insert(tableNames[13], new String[]{"selectText", "result", "type"}, new String[]{selectText, result, type});
    }

    /** The cached answer for the selected text, or "" when none is cached. */
    public static String getAIChatResult(String selectText, String type) {
        // Ordered by id descending, so if duplicates exist the latest inserted answer wins.
        Cursor cursor = database.query2(tableNames[13], new String[]{"result"}, "selectText=? and type=?", new String[]{selectText, type}, "id desc");
        String result = cursor.moveToNext() ? text(cursor, 0) : "";
        cursor.close();
        return result;
    }
}
