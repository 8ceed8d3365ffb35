/*
 * Stores a local notice about a library sync: it formats an added or updated message with the
 * count and label, picks a bookshelf menu URL, and inserts a PushMessage with pushType 18 through
 * a LocalDataSource built on the database's collection DAO.
 */
package com.caldenor.prisaria;

import datasource.LocalDataSource;
import com.caldenor.db.PubuDatabase;

import app.models.PushMessage;

import java.util.HashMap;

public final class LibrarySyncNotifyTask implements Runnable {

    public final LocalPushObserver observer;
    public final boolean updated;
    public final String countText;
    public final String label;
    public final boolean openShelf;

    public LibrarySyncNotifyTask(LocalPushObserver observer, boolean updated, String countText, String label, boolean openShelf) {
        this.observer = observer;
        this.updated = updated;
        this.countText = countText;
        this.label = label;
        this.openShelf = openShelf;
    }

    @Override
    public final void run() {
        String addedMessage = observer.activity.context.getString(R.string.xItemsAddedToLibrary);
        // updated picks the updated template, otherwise the added one; both take the count and
        // then the label as format arguments.
        String doneMessage = updated ? observer.activity.context.getString(R.string.xItemsUpdatedInLibrary) : addedMessage;
        String body = String.format(doneMessage, countText, label);
        // openShelf appends the media path to the bookshelf menu URL.
        String actionUrl = openShelf ? "menu-bookShelf://media" : "menu-bookShelf";
        HashMap<String, String> payloadMap = new HashMap<>();
        payloadMap.put("pushType", "18");
        payloadMap.put("url", actionUrl);
        // The first PushMessage argument is the current time in milliseconds as a decimal string.
        new LocalDataSource(PubuDatabase.converters
                .getInstance(observer.activity.context)
                .collectionDao())
                .insert(new PushMessage(Long.toString(System.currentTimeMillis()), "", body, payloadMap));
    }
}
