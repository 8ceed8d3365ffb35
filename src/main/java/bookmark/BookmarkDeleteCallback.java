/*
 * Removes one bookmark from a BookmarkListFragment once the delete dialog reports back. It
 * resolves the bookmark's book element id, has AnnotationManager mark the bookmark removed, drops
 * it from the fragment's list and refreshes the adapter, then passes the shortened list on.
 */
package bookmark;

import android.content.Context;
import android.view.View;

import database.LocalDatabase;
import app.dialog2.CancelListener;
import app.epub.Annotation;
import app.epub.html.AnnotationManager;
import com.caldenor.network.beans.sub.ElementDetail;
import app.reader3.ResultsConsumer;
import app.reader3.ReaderListener;
import registry.ActivityRegistry;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Despite the CancelListener type, onCancel here deletes the bookmark and tells every
 * ResultsConsumer.
 */
public final class BookmarkDeleteCallback implements CancelListener {
    /**
     * The fragment whose bookmarks list and adapter are changed in place.
     */
    public final BookmarkListFragment owner;
    /**
     * position guards the size check while index picks the item; BookmarkLongClickListener passes
     * the same value for both.
     */
    public final int position;
    public final int index;
    /**
     * Used only for its Context.
     */
    public final View view;

    public BookmarkDeleteCallback(BookmarkListFragment owner, int position, int index, View view) {
        this.owner = owner;
        this.position = position;
        this.index = index;
        this.view = view;
    }

    @Override
    public void onCancel() {
        BookmarkListFragment fragment = this.owner;
        int position = this.position;
        // A null list or a position past the end (for example position 3 in a list of 3) skips the
        // whole delete.
        if (fragment.bookmarks != null && fragment.bookmarks.size() > position) {
            Annotation mark = (Annotation) fragment.bookmarks.get(this.index);

            // Stays 0 when no book record matches.
            int elementId = 0;
            // The part of mark.index before the first underscore is the document id; for "abc_12"
            // the lookup uses "abc".
            String[] parts = (String[]) ((Collection) StringsKt.split(mark.index, new String[]{"_"}, false, 0)).toArray(new String[0]);
            if (parts.length != 0) {
                ElementDetail bookInfo = LocalDatabase.findByDocumentId(parts[0]);
                if (bookInfo != null) {
                    // parseInt throws NumberFormatException if the stored element id is not a
                    // decimal integer.
                    elementId = Integer.parseInt(bookInfo.getElementId());
                }
            }

            Context context = this.view.getContext();
            // The removal is recorded through AnnotationManager before the in-memory list changes.
            AnnotationManager.markRemoved(context, elementId, mark);
            fragment.bookmarks.remove(this.index);
            fragment.adapter.notifyDataSetChanged();

            // Let every registered bookmark listener know about the updated list
            ActivityRegistry registry = ActivityRegistry.getInstance();
            ArrayList bookmarks = fragment.bookmarks;
            // Null listeners and listeners that are not ResultsConsumer are skipped; each consumer
            // receives the same list object.
            for (ReaderListener listener : (ArrayList<ReaderListener>) registry.listeners) {
                if (listener != null && listener instanceof ResultsConsumer) {
                    ((ResultsConsumer) listener).onItemsReady(bookmarks);
                }
            }
        }
    }
}
