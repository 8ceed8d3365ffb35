/*
 * Stores reader annotations in one local table and mirrors them to Firestore. Bookmarks and text
 * annotations share the table but use different key columns: a bookmark keeps the book key in
 * startParentXPath and its page in endOffset, while highlights and notes keep the book key in
 * bookIndex and are matched by chapter, surrounding text, selected text and type. Removal never
 * deletes a row; it sets status to "1", and loaders treat an empty or "0" status as active. The
 * save, remove and version methods push changes through syncToCloud, while the upsert methods
 * apply cloud records locally only.
 */
package app.epub.html;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;

import com.google.firebase.firestore.FirebaseFirestore;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.network.beans.EpubBookmarkBean;
import com.caldenor.network.beans.EpubHighLightBean;
import com.caldenor.network.beans.EpubNoteBean;
import com.caldenor.network.beans.sub.ElementDetail;

import app.account2.LoginManager;
import database.LocalDatabase;
import app.epub.Annotation;
import app.marks.MarkStore;
import app.support.BookSyncUtils;
import app.support.TextHelper;
import kotlin.text.StringsKt;
import app.util2.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Utility class for managing annotations (bookmarks, highlights, notes)
 * with Firebase sync support.
 */
public abstract class AnnotationManager {

    // ──────────────────────────────────────────────────
    // Annotation save operations
    // ──────────────────────────────────────────────────

    /**
     * Persist an annotation described by a map of column values.
     * If a matching record exists, it is reactivated; otherwise a new one is inserted.
     * @return The annotation's database id, or "-1" on failure
     */
    public static String saveAnnotationFromMap(Context context, NAEpubbook naEpubbook,
                                                ArrayList<Annotation> allAnnotations,
                                                HashMap<String, String> item, String type,
                                                String cno) {
        // With no open database nothing is read or written and the caller gets "-1", the same
        // failure id returned when the cursor is null or a NullPointerException is caught.
        if (LocalDatabase.database == null) {
            return "-1";
        }

        // Every method here works on tableNames[4], so bookmark rows and text-annotation rows all
        // live in that one table.
        String tableName = LocalDatabase.tableNames[4];

        // This column order fixes the indexes read below: 0-6 are position fields, 7 the id, 8 the
        // type, 11 the selected text, 12 the book key, 13-14 the surrounding text, 16 the colour,
        // 17 the status, 18-19 dataOS and dataVersion.
        String[] selectColumns = {
                "startParentXPath", "chapterIndex", "startOffset",
                "endOffset", "startNodeType", "endNodeType",
                "endParentText", "id", "type",
                "content", "title", "selectContentText",
                "bookIndex", "contentPre", "contentPost",
                "createTime", "highlightColor", "status",
                "dataOS", "dataVersion"
        };
        // A text annotation is identified by book key, chapter, the text before and after the
        // selection, the selection itself and the type, so saving the same passage with the same
        // type finds the earlier row even after it was removed.
        String selection = "bookIndex=? AND chapterIndex=? AND contentPre=? AND selectContentText=? AND contentPost=? AND type=?";
        String[] selectArgs = {cno, item.get("chapterIndex"), item.get("contentPre"),
                item.get("selectContentText"), item.get("contentPost"), type};
        Cursor cursor = LocalDatabase.database.query2(tableName, selectColumns, selection, selectArgs, null);

        if (cursor == null) {
            return "-1";
        }
        // Only the first matching row is read; any other rows with the same key are still reached
        // by the update below.
        if (cursor.getCount() > 0) {
            // Update existing
            cursor.moveToFirst();
            try {
                Annotation annotation = new Annotation();
                annotation.startParentXPath = cursor.getString(0);
                annotation.chapter = cursor.getString(1);
                annotation.startOffset = cursor.getString(2);
                annotation.endOffset = cursor.getString(3);
                annotation.startNodeType = cursor.getString(4);
                annotation.endNodeType = cursor.getString(5);
                annotation.endParentText = cursor.getString(6);
                annotation.id = cursor.getString(7);
                annotation.type = cursor.getString(8);
                // Reactivation takes the note text and title from the item, both in memory and in
                // the row, so an earlier note body is not restored.
                annotation.noteText = item.get("noteText");
                annotation.noteTitle = item.get("noteTitle");
                annotation.selectText = cursor.getString(11);
                annotation.bookIndex = cursor.getString(12);
                annotation.contentPre = cursor.getString(13);
                annotation.contentPost = cursor.getString(14);
                annotation.highlightColor = cursor.getString(16);
                // The revived record is always active ("0") and gets the current time as
                // createTime, so the cloud copy carries the moment of reactivation rather than the
                // original creation time.
                annotation.status = String.valueOf(0);
                annotation.dataOS = cursor.getString(18);
                annotation.dataVersion = cursor.getString(19);

                Date currentDate = new Date();
                annotation.createTime = MarkStore.DATE_FORMAT.format(currentDate);

                // The caller's list receives the rebuilt record, which keeps the id of the
                // existing row.
                allAnnotations.add(annotation);

                // The update uses the key values read back from the row, so it rewrites every row
                // sharing that key, not only the one read into the record.
                String whereClause = "bookIndex=? AND chapterIndex=? AND contentPre=? AND selectContentText=? AND contentPost=? AND type=?";
                String[] whereArgs = new String[]{
                        annotation.bookIndex,
                        annotation.chapter,
                        annotation.contentPre,
                        annotation.selectText,
                        annotation.contentPost,
                        annotation.type
                };
                ContentValues values = new ContentValues();
                values.put("content", annotation.noteText);
                values.put("title", annotation.noteTitle);
                values.put("status", annotation.status);
                values.put("createTime", annotation.createTime);
                // Only content, title, status and createTime are rewritten; position, colour,
                // dataOS and dataVersion stay as stored.
                LocalDatabase.database.update2(tableName, values, whereClause, whereArgs);

                // Reactivating a removed row raises the favorite count again, as the insert path
                // below does.
                String oldStatus = cursor.getString(17);
                // Trace: an old status of "1" means the row was removed, so the favorite count
                // rises by one; "0" or "" means it was already active and the count stays. A null
                // status also takes the increment branch.
                if (oldStatus == null || !(oldStatus.isEmpty() || oldStatus.equals(String.valueOf(0)))) {
                    BookSyncUtils.getInstance();
                    BookSyncUtils.adjustFavoriteCount(Integer.parseInt(naEpubbook.getElementId()), true);
                }
                syncToCloud(context, annotation);
                cursor.close();
                return annotation.id;
            } catch (NullPointerException e) {
                // A NullPointerException anywhere in the rebuild, update or sync closes the cursor
                // and reports "-1"; by then the caller's list may already hold the record.
                e.printStackTrace();
                cursor.close();
                return "-1";
            }
        }

        // Insert new
        long newId = -1;
        // New rows start active and are tagged with dataOS "android" and dataVersion "2";
        // markDataVersionCurrent later writes the same "2" to bookmark rows.
        String statusNormal = String.valueOf(0);
        String[] allColumns = {
                "startParentXPath", "chapterIndex", "startOffset",
                "endOffset", "startNodeType", "endNodeType",
                "endParentText", "type", "content",
                "title", "selectContentText", "bookIndex",
                "contentPre", "contentPost", "createTime",
                "highlightColor", "status", "dataOS", "dataVersion"
        };
        // Values line up position by position with allColumns, so adding a column means adding its
        // value at the same index. The note text goes into "content" and the note title into
        // "title", and createTime comes from the item as given, unlike the reactivation path,
        // which stamps the current time.
        String[] allValues = {
                item.get("startParentXPath"),
                item.get("chapterIndex"),
                item.get("startOffset"),
                item.get("endOffset"),
                item.get("startNodeType"),
                item.get("endNodeType"),
                item.get("endParentText"),
                type,
                item.get("noteText"),
                item.get("noteTitle"),
                item.get("selectContentText"),
                cno,
                item.get("contentPre"),
                item.get("contentPost"),
                item.get("createTime"),
                item.get("highlightColor"),
                statusNormal,
                "android",
                "2"
        };
        // Whatever LocalDatabase.insert returns becomes both the new record's id and this method's
        // result.
        newId = LocalDatabase.database.insert(tableName, allColumns, allValues);

        Annotation newAnnotation = new Annotation();
        newAnnotation.startParentXPath = item.get("startParentXPath");
        newAnnotation.chapter = item.get("chapterIndex");
        newAnnotation.startOffset = item.get("startOffset");
        newAnnotation.endOffset = item.get("endOffset");
        newAnnotation.startNodeType = item.get("startNodeType");
        newAnnotation.endNodeType = item.get("endNodeType");
        newAnnotation.endParentText = item.get("endParentText");
        newAnnotation.id = String.valueOf(newId);
        newAnnotation.type = type;
        newAnnotation.noteText = item.get("noteText");
        newAnnotation.noteTitle = item.get("noteTitle");
        newAnnotation.selectText = item.get("selectContentText");
        newAnnotation.bookIndex = cno;
        newAnnotation.contentPre = item.get("contentPre");
        newAnnotation.contentPost = item.get("contentPost");
        newAnnotation.createTime = item.get("createTime");
        newAnnotation.highlightColor = item.get("highlightColor");
        newAnnotation.status = statusNormal;
        newAnnotation.dataOS = "android";
        newAnnotation.dataVersion = "2";

        allAnnotations.add(newAnnotation);

        // Every insert raises the book's favorite count by one; the element id must parse as an
        // int, or Integer.parseInt throws NumberFormatException out of this method.
        int elementId = Integer.parseInt(naEpubbook.getElementId());
        BookSyncUtils.getInstance();
        BookSyncUtils.adjustFavoriteCount(elementId, true);

        syncToCloud(context, newAnnotation);

        // The cursor opened for the lookup stays open until after the insert, the count change and
        // the sync.
        cursor.close();
        return String.valueOf(newId);
    }

    // ──────────────────────────────────────────────────
    // Removal operations
    // ──────────────────────────────────────────────────

    /**
     * Mark an annotation as removed (status=1) and sync to cloud.
     */
    public static void markRemoved(Context context, int elementId, Annotation annotation) {
        // Bookmark removal keeps the row, setting status "1" and a fresh createTime so loaders
        // skip it and the cloud record receives the removal.
        annotation.status = String.valueOf(1);
        Date currentDate = new Date();
        annotation.createTime = MarkStore.DATE_FORMAT.format(currentDate);

        // Bookmark rows are keyed by startParentXPath (holding the book key, which loaders copy
        // into bookIndex), chapter, endOffset and type. endOffset is matched as
        // String.valueOf(page), so a page of 12 matches only a row stored as "12.0", which is how
        // saveRecord writes it.
        String whereClause = "startParentXPath=? AND chapterIndex=? AND endOffset=? AND type=?";
        String[] whereArgs = new String[]{
                annotation.bookIndex,
                annotation.chapter,
                String.valueOf(annotation.page),
                annotation.type
        };
        ContentValues values = new ContentValues();
        values.put("status", annotation.status);
        values.put("createTime", annotation.createTime);
        // Only status and createTime change; every other column stays so the same key still finds
        // the row for reactivation.
        LocalDatabase.database.update2(LocalDatabase.tableNames[4], values, whereClause, whereArgs);

        BookSyncUtils.getInstance();
        // The favorite count drops by one whether or not update2 matched a row.
        BookSyncUtils.adjustFavoriteCount(elementId, false);

        syncToCloud(context, annotation);
    }

    /**
     * Mark an annotation as removed using content-based matching.
     */
    public static void markRemovedByContent(Context context, int elementId, Annotation annotation) {
        // Removal for highlights and notes, matched on the same six content columns
        // saveAnnotationFromMap uses to find an existing row.
        String tableName = LocalDatabase.tableNames[4];

        annotation.status = String.valueOf(1);
        Date currentDate = new Date();
        annotation.createTime = MarkStore.DATE_FORMAT.format(currentDate);

        String whereClause = "bookIndex=? AND chapterIndex=? AND contentPre=? AND selectContentText=? AND contentPost=? AND type=?";
        String[] whereArgs = new String[]{
                annotation.bookIndex,
                annotation.chapter,
                annotation.contentPre,
                annotation.selectText,
                annotation.contentPost,
                annotation.type
        };
        ContentValues values = new ContentValues();
        values.put("status", annotation.status);
        values.put("createTime", annotation.createTime);
        // The where arguments come from the annotation, so it must still carry the values the row
        // was saved under; a contentPre changed in memory but not in the table matches nothing.
        LocalDatabase.database.update2(tableName, values, whereClause, whereArgs);

        BookSyncUtils.getInstance();
        BookSyncUtils.adjustFavoriteCount(elementId, false);

        syncToCloud(context, annotation);
    }

    // ──────────────────────────────────────────────────
    // Query operations
    // ──────────────────────────────────────────────────

    /**
     * Load all active annotations (bookmarks + annotations) for a book.
     */
    public static ArrayList loadBookAnnotations(String cno) {
        // Runs two queries on the same table and returns one raw list: bookmark-shaped records
        // first, then highlight and note records, each kept only when its status is empty or "0".
        String tableName = LocalDatabase.tableNames[4];
        ArrayList resultList = new ArrayList();
        try {
            if (LocalDatabase.database == null) {
                return resultList;
            }

            Annotation annotation;

            // Query bookmarks: selection is [startParentXPath=? ]
            String[] selectColumns = {
                    "startParentXPath", "chapterIndex", "startOffset",
                    "endOffset", "startNodeType", "endParentText",
                    "id", "type", "content",
                    "title", "selectContentText", "createTime",
                    "status", "dataVersion"
            };
            // Bookmarks are found by the book key stored in startParentXPath, and their columns
            // map back to bookmark fields: startOffset to bookmarkOffset, endOffset to page,
            // startNodeType to bookmarkNodeType and endParentText to pageEnd.
            String selection = "startParentXPath=? ";
            String[] selectArgs = {cno};
            Cursor cursor = LocalDatabase.database.query2(tableName, selectColumns, selection, selectArgs, null);
            while (cursor.moveToNext()) {
                try {
                    String status = cursor.getString(12);
                    // A null status throws NullPointerException here and only that row is skipped;
                    // rows with "1" are left out.
                    if ((status.isEmpty() || status.equals(String.valueOf(0)))) {
                        annotation = new Annotation();
                        annotation.bookIndex = cursor.getString(0);
                        annotation.chapter = cursor.getString(1);
                        annotation.bookmarkOffset = cursor.getString(2);
                        // endOffset holds the page as a float string such as "12.0". A null value
                        // throws NullPointerException and skips the row, while a non-numeric value
                        // throws NumberFormatException, which the outer catch takes, ending the
                        // load with the rows gathered so far.
                        annotation.page = Float.parseFloat(cursor.getString(3));
                        annotation.bookmarkNodeType = cursor.getString(4);
                        String temp = cursor.getString(5);
                        // pageEnd is optional: a null endParentText leaves the field at its
                        // default.
                        if (temp != null) {
                            annotation.pageEnd = Float.parseFloat(temp);
                        }
                        annotation.id = cursor.getString(6);
                        annotation.type = cursor.getString(7);
                        annotation.status = status;
                        annotation.createTime = cursor.getString(11);
                        annotation.dataVersion = cursor.getString(13);
                        resultList.add(annotation);
                    }
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                }
            }
            cursor.close();

            // Query annotations/highlights/notes: selection is [bookIndex=? ]
            String[] selectColumns2 = {
                    "startParentXPath", "chapterIndex", "startOffset",
                    "endOffset", "startNodeType", "endNodeType",
                    "endParentText", "id", "type",
                    "content", "title", "selectContentText",
                    "bookIndex", "contentPre", "contentPost",
                    "createTime", "highlightColor", "status",
                    "dataOS", "dataVersion"
            };
            // The second query picks rows whose bookIndex equals the book key, the form written by
            // saveAnnotationFromMap and by the highlight and note upserts.
            String selection2 = "bookIndex=? ";
            String[] selectArgs2 = {cno};
            Cursor cursor2 = LocalDatabase.database.query2(tableName, selectColumns2, selection2, selectArgs2, null);
            while (cursor2.moveToNext()) {
                try {
                    String status2 = cursor2.getString(17);
                    // Same status rule as the bookmark loop, read from column 17 of this wider
                    // layout.
                    if (status2.isEmpty() || status2.equals(String.valueOf(0))) {
                        annotation = new Annotation();
                        annotation.startParentXPath = cursor2.getString(0);
                        annotation.chapter = cursor2.getString(1);
                        annotation.startOffset = cursor2.getString(2);
                        annotation.endOffset = cursor2.getString(3);
                        annotation.startNodeType = cursor2.getString(4);
                        annotation.endNodeType = cursor2.getString(5);
                        annotation.endParentText = cursor2.getString(6);
                        annotation.id = cursor2.getString(7);
                        annotation.type = cursor2.getString(8);
                        annotation.noteText = cursor2.getString(9);
                        annotation.noteTitle = cursor2.getString(10);
                        annotation.selectText = cursor2.getString(11);
                        annotation.bookIndex = cursor2.getString(12);
                        annotation.contentPre = cursor2.getString(13);
                        annotation.contentPost = cursor2.getString(14);
                        annotation.createTime = cursor2.getString(15);
                        annotation.highlightColor = cursor2.getString(16);
                        annotation.status = status2;
                        annotation.dataOS = cursor2.getString(18);
                        annotation.dataVersion = cursor2.getString(19);
                        resultList.add(annotation);
                    }
                } catch (NullPointerException e3) {
                    e3.printStackTrace();
                }
            }
            cursor2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After any other exception the list holds whatever records were added before it was
        // thrown.
        return resultList;
    }

    /**
     * Load annotations filtered by type.
     */
    public static ArrayList loadAnnotationsByType(String cno, String type) {
        // Returns the records of one type for a book. Unlike loadBookAnnotations it also returns
        // removed rows; each record carries its status, so the caller must filter.
        String tableName = LocalDatabase.tableNames[4];
        ArrayList resultList = new ArrayList();
        try {
            if (LocalDatabase.database == null) {
                return resultList;
            }

            Annotation annotation;
            Cursor cursor;

            // The bookmark branch does not filter on type, so it returns every row whose
            // startParentXPath equals the book key; any other type string is matched against the
            // type column of rows keyed by bookIndex, and an unknown type yields an empty list.
            if (type.equals("bookmark")) {
                // Bookmarks: selection is [startParentXPath=? ]
                String[] selectColumns = {
                        "startParentXPath", "chapterIndex", "startOffset",
                        "endOffset", "startNodeType", "endParentText",
                        "id", "type", "content",
                        "title", "selectContentText", "createTime",
                        "status", "dataVersion"
                };
                String selection = "startParentXPath=? ";
                String[] selectArgs = {cno};
                cursor = LocalDatabase.database.query2(tableName, selectColumns, selection, selectArgs, null);
                while (cursor.moveToNext()) {
                    try {
                        String status = cursor.getString(12);
                        // Status is not filtered here; a missing status still skips the row
                        status.isEmpty();
                        annotation = new Annotation();
                        annotation.bookIndex = cursor.getString(0);
                        annotation.chapter = cursor.getString(1);
                        annotation.bookmarkOffset = cursor.getString(2);
                        // Same float parse of endOffset as in loadBookAnnotations, with the same
                        // null and non-numeric outcomes.
                        annotation.page = Float.parseFloat(cursor.getString(3));
                        annotation.bookmarkNodeType = cursor.getString(4);
                        String temp = cursor.getString(5);
                        if (temp != null) {
                            annotation.pageEnd = Float.parseFloat(temp);
                        }
                        annotation.id = cursor.getString(6);
                        annotation.type = cursor.getString(7);
                        annotation.status = status;
                        annotation.createTime = cursor.getString(11);
                        annotation.dataVersion = cursor.getString(13);
                        resultList.add(annotation);
                    } catch (NullPointerException e2) {
                        e2.printStackTrace();
                    }
                }
                cursor.close();
            } else {
                // Annotations/highlights/notes: selection is [bookIndex=? AND type=? ]
                String[] selectColumns = {
                        "startParentXPath", "chapterIndex", "startOffset",
                        "endOffset", "startNodeType", "endNodeType",
                        "endParentText", "id", "type",
                        "content", "title", "selectContentText",
                        "bookIndex", "contentPre", "contentPost",
                        "createTime", "highlightColor", "status",
                        "dataOS", "dataVersion"
                };
                // A row matches only when both its book key and its type equal the arguments.
                String selection = "bookIndex=? AND type=? ";
                String[] selectArgs = new String[]{cno, type};
                cursor = LocalDatabase.database.query2(tableName, selectColumns, selection, selectArgs, null);
                while (cursor.moveToNext()) {
                    try {
                        String status = cursor.getString(17);
                        // Status is not filtered here; a missing status still skips the row
                        status.isEmpty();
                        annotation = new Annotation();
                        annotation.startParentXPath = cursor.getString(0);
                        annotation.chapter = cursor.getString(1);
                        annotation.startOffset = cursor.getString(2);
                        annotation.endOffset = cursor.getString(3);
                        annotation.startNodeType = cursor.getString(4);
                        annotation.endNodeType = cursor.getString(5);
                        annotation.endParentText = cursor.getString(6);
                        annotation.id = cursor.getString(7);
                        annotation.type = cursor.getString(8);
                        annotation.noteText = cursor.getString(9);
                        annotation.noteTitle = cursor.getString(10);
                        annotation.selectText = cursor.getString(11);
                        annotation.bookIndex = cursor.getString(12);
                        annotation.contentPre = cursor.getString(13);
                        annotation.contentPost = cursor.getString(14);
                        annotation.createTime = cursor.getString(15);
                        annotation.highlightColor = cursor.getString(16);
                        annotation.status = status;
                        annotation.dataOS = cursor.getString(18);
                        annotation.dataVersion = cursor.getString(19);
                        resultList.add(annotation);
                    } catch (NullPointerException e3) {
                        e3.printStackTrace();
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Check if there is a bookmark on the current page (rendition-layout aware).
     */
    public static boolean hasBookmarkOnCurrentPage(Context context, NAEpubbook naEpubbook) {
        // Scans the book's bookmark list for one on the page now shown in the main web view;
        // entries of other types are skipped.
        ArrayList<Annotation> list = naEpubbook.getBookmarks();
        int tpc = naEpubbook.getReferenceCurrentPageIndexFromMainEpubWebView();
        int tpi = naEpubbook.getReferenceCurrentChapterIndexFromMainEpubWebview();
        BookLayout renditionLayout = naEpubbook.getRenditionLayout();
        int orientation = AppUtils.getOrientation(context);

        for (Annotation item : list) {
            if (!item.type.equals("bookmark")) {
                continue;
            }
            // In a pre-paginated layout viewed in landscape a chapter match alone counts as a hit;
            // in every other case the bookmark's page, mapped through getMarkPage, must also equal
            // the current page index.
            if (renditionLayout == BookLayout.PREPAGINATED && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (item.getChapterIndex() == tpi) {
                    return true;
                }
            } else {
                if (item.getChapterIndex() == tpi && naEpubbook.getMarkPage(item.page) == tpc) {
                    return true;
                }
            }
        }
        // An empty list or no match gives false.
        return false;
    }

    // ──────────────────────────────────────────────────
    // Upsert operations
    // ──────────────────────────────────────────────────

    /**
     * Upsert a bookmark from an EpubBookmarkBean.
     */
    public static void upsertBookmark(EpubBookmarkBean bookmark) {
        try {
            // Applies a bookmark that came from the cloud. The book key is rebuilt as documentId +
            // "_" + productId, so "abc" and "42" give "abc_42", which syncToCloud splits at the
            // first underscore to get "abc" back. An unknown document id returns without writing.
            String documentId = bookmark.getDocumentId();
            ElementDetail elementDetail = LocalDatabase.findByDocumentId(documentId);
            if (elementDetail == null) return;
            String cno = documentId + "_" + elementDetail.getProductId();

            // The key matches how local bookmarks are stored, so when the bean's page string has
            // the String.valueOf(page) form syncToCloud sends, a cloud copy of a local bookmark
            // updates that row instead of adding another.
            String whereClause = "startParentXPath=? AND chapterIndex=? AND endOffset=? AND type=?";
            String[] whereArgs = new String[]{
                    cno,
                    bookmark.getChapter(),
                    bookmark.getPage(),
                    bookmark.getType()
            };

            ContentValues values = new ContentValues();
            values.put("chapterIndex", bookmark.getChapter());
            values.put("endOffset", bookmark.getPage());
            values.put("startParentXPath", cno);
            values.put("type", bookmark.getType());
            // The status is copied as given, so a bookmark arriving with status 1 is stored as "1"
            // and drops out of loadBookAnnotations.
            values.put("status", String.valueOf(bookmark.getStatus()));
            values.put("createTime", bookmark.getLastModifyTime());
            values.put("dataVersion", bookmark.getDataVersion());

            // Update first; only when no row matched is a new one inserted, with the key columns
            // inside the values so later lookups find it. No favorite count change or sync call
            // happens here, so applying a cloud record does not send it back.
            int rows = LocalDatabase.database.update2(
                    LocalDatabase.tableNames[4],
                    values, whereClause, whereArgs);
            if (rows == 0) {
                // SQLiteDatabase.insert with a null nullColumnHack; its returned row id is not
                // used.
                LocalDatabase.database.getWritableDatabase().insert(
                        LocalDatabase.tableNames[4], null, values);
            }
        } catch (Exception e) {
            // Any exception, including a null LocalDatabase.database, is logged and the incoming
            // record is dropped.
            e.printStackTrace();
        }
    }

    /**
     * Upsert a highlight from an EpubHighLightBean.
     */
    public static void upsertHighlight(EpubHighLightBean highlight) {
        // Applies a highlight from the cloud with the same update-then-insert pattern as
        // upsertBookmark, matched on the six content columns used by saveAnnotationFromMap.
        try {
            String documentId = highlight.getDocumentId();
            ElementDetail elementDetail = LocalDatabase.findByDocumentId(documentId);
            if (elementDetail == null) return;
            String cno = documentId + "_" + elementDetail.getProductId();

            ContentValues values = new ContentValues();
            values.put("bookIndex", cno);
            values.put("type", highlight.getType());
            values.put("chapterIndex", highlight.getChapter());
            values.put("selectContentText", highlight.getSelectText());
            values.put("startParentXPath", highlight.getStartParentXPath());
            // The bean's end parent XPath is stored in endParentText, the annotation field
            // syncToCloud passes for that same bean value.
            values.put("endParentText", highlight.getEndParentXPath());
            values.put("contentPre", highlight.getContentPre());
            values.put("contentPost", highlight.getContentPost());
            // The bean's colour value is stored as is; syncToCloud fills that value from
            // getColorInfo().index when it builds the bean.
            values.put("highlightColor", highlight.getHighlightColor());
            values.put("status", String.valueOf(highlight.getStatus()));
            values.put("dataOS", highlight.getDataOS());
            values.put("dataVersion", highlight.getDataVersion());
            values.put("createTime", highlight.getLastModifyTime());

            // Matching on content rather than on the local id lets a highlight made on another
            // device merge with a local row for the same passage.
            String whereClause = "bookIndex=? AND chapterIndex=? AND contentPre=? AND selectContentText=? AND contentPost=? AND type=?";
            String[] whereArgs = new String[]{
                    cno,
                    highlight.getChapter(),
                    highlight.getContentPre(),
                    highlight.getSelectText(),
                    highlight.getContentPost(),
                    highlight.getType()
            };

            int rows = LocalDatabase.database.update2(
                    LocalDatabase.tableNames[4],
                    values, whereClause, whereArgs);
            if (rows == 0) {
                LocalDatabase.database.getWritableDatabase().insert(
                        LocalDatabase.tableNames[4], null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upsert a note from an EpubNoteBean.
     */
    public static void upsertNote(EpubNoteBean note) {
        // Same update-then-insert as upsertHighlight, additionally writing the note title and body
        // into the title and content columns.
        try {
            String documentId = note.getDocumentId();
            ElementDetail elementDetail = LocalDatabase.findByDocumentId(documentId);
            if (elementDetail == null) return;
            String cno = documentId + "_" + elementDetail.getProductId();

            ContentValues values = new ContentValues();
            values.put("bookIndex", cno);
            values.put("type", note.getType());
            values.put("chapterIndex", note.getChapter());
            values.put("selectContentText", note.getSelectText());
            values.put("startParentXPath", note.getStartParentXPath());
            values.put("endParentText", note.getEndParentXPath());
            values.put("title", note.getTitle());
            values.put("content", note.getNote());
            values.put("contentPre", note.getContentPre());
            values.put("contentPost", note.getContentPost());
            values.put("highlightColor", note.getHighlightColor());
            values.put("status", String.valueOf(note.getStatus()));
            values.put("dataOS", note.getDataOS());
            values.put("dataVersion", note.getDataVersion());
            values.put("createTime", note.getLastModifyTime());

            String whereClause = "bookIndex=? AND chapterIndex=? AND contentPre=? AND selectContentText=? AND contentPost=? AND type=?";
            String[] whereArgs = new String[]{
                    cno,
                    note.getChapter(),
                    note.getContentPre(),
                    note.getSelectText(),
                    note.getContentPost(),
                    note.getType()
            };

            int rows = LocalDatabase.database.update2(
                    LocalDatabase.tableNames[4],
                    values, whereClause, whereArgs);
            if (rows == 0) {
                LocalDatabase.database.getWritableDatabase().insert(
                        LocalDatabase.tableNames[4], null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ──────────────────────────────────────────────────
    // Additional Helper Methods
    // ──────────────────────────────────────────────────

    /**
     * Save an annotation record - insert or mark as active if already exists.
     * @param context Application context
     * @param annotation The annotation to save
     */
    public static void saveRecord(Context context, Annotation annotation) {
        // Saves a bookmark-shaped record: an existing row with the same four-column key is set
        // back to active with a fresh createTime, otherwise a new row is inserted from the
        // annotation's fields. Either way the result goes to syncToCloud.
        if (LocalDatabase.database == null) {
            return;
        }
        String tableName = LocalDatabase.tableNames[4];

        String[] columns = {"startParentXPath", "chapterIndex", "startOffset",
                "endOffset", "startNodeType", "endParentText", "id",
                "type", "content", "title", "selectContentText",
                "createTime", "status", "dataVersion"};
        // The key is the book key in startParentXPath (taken from annotation.bookIndex), chapter,
        // String.valueOf(page) and type; a page of 7 matches a row whose endOffset is "7.0".
        String selection = "startParentXPath=? AND chapterIndex=? AND endOffset=? AND type=?";
        String[] selectionArgs = new String[]{
                annotation.bookIndex,
                annotation.chapter,
                String.valueOf(annotation.page),
                annotation.type
        };
        Cursor cursor = LocalDatabase.database.query2(tableName, columns, selection, selectionArgs, null);
        if (cursor == null) {
            return;
        }

        // Check if record exists
        if (cursor.getCount() > 0) {
            // Update existing record to normal status
            cursor.moveToFirst();
            try {
                // A separate record is built from the row for the update and sync; the caller's
                // annotation is not changed on this path, so its id and status stay as they were.
                Annotation newAnnotation = new Annotation();
                newAnnotation.bookIndex = cursor.getString(0);
                newAnnotation.chapter = cursor.getString(1);
                newAnnotation.bookmarkOffset = cursor.getString(2);
                // A null endOffset throws NullPointerException here, caught below, so neither the
                // update nor the sync runs.
                newAnnotation.page = Float.parseFloat(cursor.getString(3));
                newAnnotation.bookmarkNodeType = cursor.getString(4);
                String tem = cursor.getString(5);
                if (tem != null) {
                    newAnnotation.pageEnd = Float.parseFloat(tem);
                }
                newAnnotation.id = cursor.getString(6);
                newAnnotation.type = cursor.getString(7);
                newAnnotation.status = String.valueOf(0);
                Date date = new Date();
                newAnnotation.createTime = MarkStore.DATE_FORMAT.format(date);
                newAnnotation.dataVersion = cursor.getString(13);

                // The update reuses the key read from the row, so every row sharing that key is
                // reactivated.
                String whereClause = "startParentXPath=? AND chapterIndex=? AND endOffset=? AND type=?";
                String[] whereArgs = new String[]{
                        newAnnotation.bookIndex,
                        newAnnotation.chapter,
                        String.valueOf(newAnnotation.page),
                        newAnnotation.type
                };
                ContentValues values = new ContentValues();
                values.put("status", newAnnotation.status);
                values.put("createTime", newAnnotation.createTime);
                LocalDatabase.database.update2(tableName, values, whereClause, whereArgs);

                syncToCloud(context, newAnnotation);
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            }
        } else {
            // Insert new record
            String[] columns2 = {"startParentXPath", "chapterIndex", "startOffset",
                    "endOffset", "startNodeType", "endParentText", "type",
                    "content", "title", "selectContentText", "createTime",
                    "status", "dataVersion"};
            // Values follow columns2 position by position. pageEnd is written as its float string
            // into endParentText, the column the loaders parse back into pageEnd; the caller's
            // status and createTime are stored as given.
            String[] columnValues2 = {
                    annotation.bookIndex,
                    annotation.chapter,
                    annotation.bookmarkOffset,
                    String.valueOf(annotation.page),
                    annotation.bookmarkNodeType,
                    String.valueOf(annotation.pageEnd),
                    annotation.type,
                    annotation.noteText,
                    annotation.noteTitle,
                    annotation.selectText,
                    annotation.createTime,
                    annotation.status,
                    annotation.dataVersion
            };
            long rowId = LocalDatabase.database.insert(tableName, columns2, columnValues2);
            // The new row id is written back into the caller's annotation before it is synced.
            annotation.id = String.valueOf(rowId);
            syncToCloud(context, annotation);
        }
        cursor.close();
    }

    /**
     * Update only the context position fields (contentPre, contentPost) for an annotation.
     * @param annotation Annotation to update (must have id set)
     */
    public static void updateContextPosition(Annotation annotation) {
        // Rewrites the surrounding-text fields of one row found by its id; createTime is taken
        // from the annotation as it is, and no cloud sync follows. Because contentPre and
        // contentPost are part of the content key, later lookups and removals must use the new
        // values.
        String whereClause = "id=?";
        String[] whereArgs = new String[]{annotation.id};
        ContentValues values = new ContentValues();
        values.put("contentPre", annotation.contentPre);
        values.put("contentPost", annotation.contentPost);
        values.put("createTime", annotation.createTime);
        LocalDatabase.database.update2(LocalDatabase.tableNames[4], values, whereClause, whereArgs);
    }

    /**
     * Update the data version for an annotation and optionally sync to cloud.
     * @param context Application context
     * @param annotation Annotation to update
     */
    public static void markDataVersionCurrent(Context context, Annotation annotation) {
        // Sets dataVersion to "2", the value new text annotations are created with, stamps the
        // current time, updates the row found by the four-column bookmark key and then syncs the
        // record.
        annotation.dataVersion = "2";
        Date date = new Date();
        annotation.createTime = MarkStore.DATE_FORMAT.format(date);
        String whereClause = "startParentXPath=? AND chapterIndex=? AND endOffset=? AND type=?";
        String[] whereArgs = new String[]{
                annotation.bookIndex,
                annotation.chapter,
                String.valueOf(annotation.page),
                annotation.type
        };
        ContentValues values = new ContentValues();
        values.put("dataVersion", annotation.dataVersion);
        values.put("createTime", annotation.createTime);
        LocalDatabase.database.update2(LocalDatabase.tableNames[4], values, whereClause, whereArgs);

        syncToCloud(context, annotation);
    }

    /**
     * Sync an annotation to Firebase cloud storage based on its type.
     * Handles bookmark, highlight, and note types.
     * @param context Application context for checking auto-sync preference
     * @param annotation The annotation to sync
     */
    public static void syncToCloud(Context context, Annotation annotation) {
        // The upload is skipped only when this auto-sync flag is stored as false; a missing
        // preference counts as enabled.
        SharedPreferences sp = context.getSharedPreferences("SP_BACKGROUND_AUTO_SYNC", Context.MODE_PRIVATE);
        if (!sp.getBoolean("SP_BACKGROUND_AUTO_SYNC", true)) {
            return;
        }

        // The document id is the part of the book key before the first underscore, so "abc_42"
        // gives "abc" and a key without underscores is used whole; a null or empty key, or one
        // starting with "_", leaves it empty and nothing is uploaded.
        String documentId = "";
        if (annotation.bookIndex != null && !annotation.bookIndex.isEmpty()) {
            documentId = annotation.bookIndex.split("_")[0];
        }
        if (documentId == null || documentId.isEmpty()) {
            return;
        }

        String bookMarkType = annotation.type;
        // userId becomes a Firestore path segment below and is read from the login state at call
        // time.
        String userId = LoginManager.getInstance().userState.userId;

        // Only the types "bookmark", "highlight" and "new_note" are uploaded; any other type
        // returns without writing.
        if (bookMarkType.equals("bookmark")) {
            // bookMark
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("zh", "TW"));

            try {
                String lastModifyTime = annotation.createTime;
                // A createTime made only of digits is treated as epoch milliseconds and
                // reformatted with MarkStore.DATE_FORMAT; a null or empty one becomes the current
                // time; any other text is sent unchanged.
                if (lastModifyTime != null && lastModifyTime.length() != 0) {
                    if (TextHelper.isLong(lastModifyTime)) {
                        Date date = new Date(Long.parseLong(lastModifyTime));
                        lastModifyTime = MarkStore.DATE_FORMAT.format(date);
                    }
                } else {
                    Date date2 = new Date();
                    lastModifyTime = MarkStore.DATE_FORMAT.format(date2);
                }

                String dataVersion = annotation.dataVersion == null ? "" : annotation.dataVersion;

                // The page is sent as String.valueOf(page), e.g. "12.0", matching the stored
                // endOffset form. An empty or non-numeric status makes Integer.parseInt throw,
                // which the catch logs, so nothing is uploaded.
                EpubBookmarkBean bookMark2 = new EpubBookmarkBean(documentId, annotation.type, annotation.chapter, String.valueOf(annotation.page), Integer.parseInt(annotation.status), lastModifyTime, dataVersion);
                // A bookmark with an empty document id, chapter or page is not uploaded.
                if (bookMark2.getDocumentId().length() == 0 || bookMark2.getChapter().length() == 0 || bookMark2.getPage().length() == 0) {

                } else {
                    // The cloud document id joins book, chapter and page, e.g. "abc_3_12.0"; set()
                    // replaces that whole document, so repeated syncs of one bookmark, including
                    // its removal, overwrite the same cloud record.
                    String epub_document_id2 = bookMark2.getDocumentId() + "_" + bookMark2.getChapter() + "_" + bookMark2.getPage();
                    db.collection("user_data_book").document(userId).collection("epub_bookmark").document(epub_document_id2).set(bookMark2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (bookMarkType.equals("highlight")) {
            // highlight
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("zh", "TW"));

            try {
                // lastModifyTime starts as the current time; unlike the bookmark and note
                // branches, a non-empty createTime that is not all digits is replaced by that
                // current time rather than sent as is.
                String query2 = MarkStore.DATE_FORMAT.format(new Date());
                String lastModifyTime = query2;
                if (annotation.createTime != null && annotation.createTime.length() != 0) {
                    if (TextHelper.isLong(annotation.createTime)) {
                        Date date = new Date(Long.parseLong(annotation.createTime));
                        lastModifyTime = MarkStore.DATE_FORMAT.format(date);
                    }
                } else {
                    Date date = new Date();
                    lastModifyTime = MarkStore.DATE_FORMAT.format(date);
                }

                // The colour is sent as the index from getColorInfo() rather than the stored
                // highlightColor string, and the status must parse as an int or the catch ends the
                // upload.
                EpubHighLightBean highLight = new EpubHighLightBean(
                        documentId,
                        annotation.type,
                        annotation.chapter,
                        annotation.selectText,
                        annotation.startParentXPath,
                        annotation.endParentText,
                        annotation.contentPre,
                        annotation.contentPost,
                        String.valueOf(annotation.getColorInfo().index),
                        Integer.parseInt(annotation.status),
                        annotation.dataOS,
                        annotation.dataVersion,
                        lastModifyTime
                );
                // Highlights with an empty document id, chapter or selection, or a null
                // contentPost, are not uploaded; the empty branches are these skip cases.
                if (highLight.getDocumentId().length() == 0 || highLight.getChapter().length() == 0) {

                } else if (highLight.getSelectText().length() == 0) {

                } else if (highLight.getContentPost() == null) {

                } else if (highLight.getContentPost() == null) {

                } else {
                    String originalText = highLight.getSelectText();
                    String truncatedText = originalText;
                    // Only the document id is limited to the first 400 characters of the
                    // selection, so a 1,000-character selection contributes characters 0 to 399;
                    // the bean still carries the full text.
                    if (originalText.length() > 400) {
                        truncatedText = originalText.substring(0, 400);
                    }

                    String epub_document_id = highLight.getDocumentId() + "_" + highLight.getChapter() + "_" + highLight.getContentPre() + "_" + truncatedText + "_" + highLight.getContentPost();
                    // Firestore reads "/" in a document path as a separator, so slashes are
                    // removed from the id; the same key fields always build the same id, so later
                    // syncs overwrite one document.
                    String cleanedPost = StringsKt.replace(StringsKt.replace(epub_document_id, "/", "", false), "\\t", "", false);

                    db.collection("user_data_book").document(userId).collection("epub_highlight").document(cleanedPost).set(highLight);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (bookMarkType.equals("new_note")) {
            // note
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("zh", "TW"));

            try {
                // Same createTime handling as the bookmark branch: all digits means epoch
                // milliseconds, empty means now, other text passes through.
                String lastModifyTime = annotation.createTime;
                if (lastModifyTime != null && lastModifyTime.length() != 0) {
                    if (TextHelper.isLong(lastModifyTime)) {
                        Date date = new Date(Long.parseLong(lastModifyTime));
                        lastModifyTime = MarkStore.DATE_FORMAT.format(date);
                    }
                } else {
                    Date date = new Date();
                    lastModifyTime = MarkStore.DATE_FORMAT.format(date);
                }
                // Besides the highlight fields, the note bean carries the title and the note body;
                // colour and status are derived as in the highlight branch.
                EpubNoteBean note = new EpubNoteBean(
                        documentId,
                        annotation.type,
                        annotation.chapter,
                        annotation.selectText,
                        annotation.startParentXPath,
                        annotation.endParentText,
                        annotation.noteTitle,
                        annotation.noteText,
                        annotation.contentPre,
                        annotation.contentPost,
                        String.valueOf(annotation.getColorInfo().index),
                        Integer.parseInt(annotation.status),
                        annotation.dataOS,
                        annotation.dataVersion,
                        lastModifyTime
                );
                // Same skip rules as highlights: an empty document id, chapter or selection, or a
                // null contentPost, means no upload.
                if (note.getDocumentId().length() == 0 || note.getChapter().length() == 0) {

                } else if (note.getSelectText().length() == 0) {
                } else if (note.getContentPost() == null) {

                } else if (note.getContentPost() == null) {

                } else {
                    String truncatedText = note.getSelectText();
                    if (note.getSelectText().length() > 400) {
                        truncatedText = note.getSelectText().substring(0, 400);
                    }
                    // The id is built like a highlight's but stored in the epub_note collection,
                    // so a highlight and a note on the same passage do not overwrite each other.
                    String epub_document_id = note.getDocumentId() + "_" + note.getChapter() + "_" + note.getContentPre() + "_" + truncatedText + "_" + note.getContentPost();
                    String cleanedPost = StringsKt.replace(StringsKt.replace(epub_document_id, "/", "", false), "\\t", "", false);

                    // set() replaces the note document, so an edited note body or a removal
                    // overwrites the previous cloud copy.
                    db.collection("user_data_book").document(userId).collection("epub_note").document(cleanedPost).set(note);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

}
