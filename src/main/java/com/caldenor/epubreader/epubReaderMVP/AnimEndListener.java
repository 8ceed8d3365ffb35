/*
 * A three-argument callback whose mode field picks one of three jobs. Mode 0 saves an edited
 * note's title, text and colour to the local database, syncs it and refreshes the reader. Mode 1
 * hands a bookcase result to a search fragment on its UI thread. Any other mode filters a bookcase
 * sync result into a fragment's book list, posts the UI update and clears the owner's sync task.
 * Each branch casts target and payload to the types it needs, so a mismatched mode and object
 * pairing throws ClassCastException inside invoke, and every call returns Unit.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.content.ContentValues;
import android.content.Context;

import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import app.epub.Annotation;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.network.beans.sub.FolderListBean;
import app.epub.html.AnnotationManager;
import app.log.DebugUtils;
import app.marks.MarkStore;
import app.digest.SearchBookcaseFragment;
import database.LocalDatabase;
import app.download2.BackgroundTask2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public final class AnimEndListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
    public AnimEndListener(int mode, Object target, Object payload) {
        super(3);
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object o1, Object o2, Object o3) {
        // Only 0 and 1 have their own branches; every other mode value falls through to the
        // default branch.
        switch (mode) {
            case 0: {
                String title = (String) o1;
                String content = (String) o2;
                // In mode 0 the arguments are the title, the content and the chosen colour, and
                // the payload must be the Annotation being edited.
                HighlightColor color = (HighlightColor) o3;
                EPubReaderActivity epub = (EPubReaderActivity) target;
                // When a note dialog is open, it is dismissed before anything is saved.
                if (epub.getNoteDialog() != null)
                    epub.getNoteDialog().dismiss();
                Annotation annotation = (Annotation) payload;
                annotation.title = title;
                annotation.content = content;
                // The colour is stored as its index in text form, so an index of 2 becomes "2".
                annotation.colorIndex = String.valueOf(color.index);
                Context context = epub.getHostContext();
                String table = LocalDatabase.tableNames[4];
                annotation.content = content;
                annotation.title = title;
                // createTime is reset to now, formatted with MarkStore.DATE_FORMAT, so the row
                // records the time of the edit.
                annotation.createTime = MarkStore.DATE_FORMAT.format(new Date());
                ContentValues values = new ContentValues();
                values.put("content", annotation.content);
                values.put("title", annotation.title);
                values.put("highlightColor", annotation.getHighlightColor().index + "");
                values.put("createTime", annotation.createTime);
                // The row is matched on six content columns rather than an id, so these annotation
                // fields must still hold their stored values; when no row matches, the update
                // changes nothing and the sync below still runs.
                String where = "bookIndex=? AND chapterIndex=? AND contentPre=? AND selectContentText=? AND contentPost=? AND type=?";
                String[] whereArgs = {annotation.bookIndex, annotation.chapterIndex, annotation.contentPre, annotation.selectContentText, annotation.contentPost, annotation.type};
                LocalDatabase.database.update(table, values, where, whereArgs);
                AnnotationManager.syncToCloud(context, annotation);
                // After the save, the bookmarks are reloaded, the note is recoloured in the
                // current web view and the note indicator is refreshed.
                epub.getEpubReaderPresenter().loadBookmarks();
                epub.currentWebview().setNoteHighlightColor(annotation);
                epub.updateNoteIndicator();
                break;
            }
            case 1: {
                FolderListBean folder = (FolderListBean) o1;
                ArrayList purchaseList = (ArrayList) o2;
                ArrayList urlList = (ArrayList) o3;
                // Mode 1 also needs the payload to be a SearchBookcaseFragment.
                SearchBookcaseFragment fragment = (SearchBookcaseFragment) target;
                // bookcaseData on the payload is cleared only while the target is attached.
                // Otherwise it stays set.
                if (fragment.getActivity() != null) {
                    SearchBookcaseFragment other = (SearchBookcaseFragment) payload;
                    // runOnUiThread runs the task at once when called on the UI thread and queues
                    // it otherwise, so the task may run before or after bookcaseData is cleared.
                    fragment.requireActivity().runOnUiThread(new BackgroundTask2(fragment, purchaseList,
                            other, urlList, 18));
                    other.bookcaseData = null;
                }
                break;
            }
            default: {
                BookcaseItemsModuleFragment fragment = (BookcaseItemsModuleFragment) target;
                FolderListBean folder = (FolderListBean) o1;
                ArrayList purchaseList = (ArrayList) o2;
                ArrayList urlList = (ArrayList) o3;
                BookcaseItemsModuleFragment owner = (BookcaseItemsModuleFragment) payload;
                try {
                    // The holders give the posted task a place to read both lists. Both stay null
                    // when a list or the activity is missing.
                    kotlin.jvm.internal.Ref.ObjectRef bookList = new kotlin.jvm.internal.Ref.ObjectRef();
                    kotlin.jvm.internal.Ref.ObjectRef mergedList = new kotlin.jvm.internal.Ref.ObjectRef();
                    if ((purchaseList != null) && (urlList != null) &&
                            (fragment.getActivity() != null)) {
                        // A missing grid adapter throws NullPointerException here, and the catch
                        // below reports that as a sync failure.
                        MyContentItemsAdapter adapter = Objects.requireNonNull(fragment.getGridAdapter());
                        ArrayList filtered = fragment.filterGridItems(adapter, fragment.getContentType(),
                                folder, purchaseList, urlList);
                        bookList.element = filtered;
                        // Series filtering runs on the already filtered grid items, and its result
                        // replaces both bookList.element and fragment.bookList.
                        ArrayList series = BookcaseItemsModuleFragment.Companion.filterBySeries(fragment, filtered);
                        bookList.element = series;
                        fragment.setBookList(series);
                        DebugUtils.uploadInBackground(fragment.context, "user", "[BookCaseFragment] books: " + purchaseList.size());
                        // Content type 1 selects the purchase list; every other type selects the
                        // URL list.
                        if (fragment.getContentType() == 1)
                            mergedList.element = purchaseList;
                        else
                            mergedList.element = urlList;
                    }
                    // On every path, including the catch, the owner's sync task is set back to
                    // null.
                    if (fragment.getActivity() != null) {
                        fragment.requireActivity().runOnUiThread(new androidx.media.h_2(fragment,
                                bookList, owner, mergedList, 12, false));
                        owner.setBookcaseSyncTask(null);
                    } else {
                        DebugUtils.uploadInBackground(fragment.context, "user", "[BookCaseFragment] bookcase sync fail: activity null");
                        owner.setBookcaseSyncTask(null);
                    }
                } catch (Exception e) {
                    // Any exception, such as a failed cast, is printed, uploaded with its text and
                    // still clears the sync task.
                    e.printStackTrace();
                    DebugUtils.uploadInBackground(fragment.context, "user", "[BookCaseFragment] bookcase sync fail: " + e);
                    owner.setBookcaseSyncTask(null);
                }
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
    /**
     * These are fixed at construction. mode picks the branch, and target and payload are the
     * objects that branch casts.
     */
    public final int mode;
    public final Object target;
    public final Object payload;
}
