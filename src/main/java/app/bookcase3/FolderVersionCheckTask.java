/*
 * Runs one of two jobs over a MyContentItemsAdapter, picked by mode. Mode 0 compares each book in
 * the adapter's folder, as stored in LocalDatabase, with the file version DownloadManager saved
 * for it. When any local copy is older, it builds a report of those versions plus the matching
 * entries from the adapter's full book list and uploads it as text through DebugUtils. Any other
 * mode re-sorts and filters the adapter's data, redraws it and tells the adapter's listener.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.content.Context;

import database.LocalDatabase;
import app.download2.DownloadManager;
import app.log.DebugUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FolderVersionCheckTask implements Runnable {
    public final int mode;
    public final MyContentItemsAdapter owner;

    public FolderVersionCheckTask(MyContentItemsAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MyContentItemsAdapter owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                String folderName = owner.getFolderName();
                // Only document ids are taken from the folder rows; each is looked up again by id
                // to get its web file version.
                ArrayList folderBooks = LocalDatabase.getFolderBooks(folderName);
                LinkedHashMap folderVersions = new LinkedHashMap<>();
                Iterator iterator = folderBooks.iterator();
                Context context = owner.getContext();
                while (iterator.hasNext()) {
                    String documentId = ((ElementDetail) iterator.next()).getDocumentId();
                    ElementDetail element = LocalDatabase.findByDocumentId(documentId);
                    String localVersion = DownloadManager.getSavedFileVersion(context, documentId);
                    // A missing element, web version or local copy, or a local version of "0",
                    // skips the book.
                    if (element != null && element.getFileVersion() != null && localVersion != null && !localVersion.equals("0")) {
                        try {
                            String fileVersion = element.getFileVersion();
                            Intrinsics.checkNotNullExpressionValue(fileVersion, "elementData.fileVersion");
                            int webVersion = Integer.parseInt(fileVersion);
                            int local = Integer.parseInt(localVersion);
                            // Example: web "5" and local "3" store {webVersion=5, localVersion=3}
                            // under the document id; equal versions store nothing.
                            if (webVersion > local) {
                                Map versions = new LinkedHashMap<>();
                                versions.put("webVersion", webVersion);
                                versions.put("localVersion", local);
                                Intrinsics.checkNotNullExpressionValue(documentId, "documentId");
                                folderVersions.put(documentId, versions);
                            }
                        } catch (NumberFormatException e) {
                            // non-numeric versions are skipped
                        }
                    }
                }
                // No outdated book means no report and no upload.
                if (!folderVersions.isEmpty()) {
                    Map bookVersions = new LinkedHashMap<>();
                    Set outdatedIds = folderVersions.keySet();
                    // This second pass takes the web version from the adapter's own book object,
                    // not LocalDatabase, and records it without comparing, for each listed book
                    // whose id was flagged above and whose local version is set and not "0".
                    for (ElementDetail book : (ArrayList<ElementDetail>) owner.getAllBookList()) {
                        String documentId = book.getDocumentId();
                        if (outdatedIds.contains(documentId)) {
                            String localVersion = DownloadManager.getSavedFileVersion(context, documentId);
                            if (localVersion != null && !localVersion.equals("0")) {
                                try {
                                    String fileVersion = book.getFileVersion();
                                    Intrinsics.checkNotNullExpressionValue(fileVersion, "book.fileVersion");
                                    int webVersion = Integer.parseInt(fileVersion);
                                    int local = Integer.parseInt(localVersion);
                                    Map versions = new LinkedHashMap<>();
                                    versions.put("webVersion", webVersion);
                                    versions.put("localVersion", local);
                                    Intrinsics.checkNotNullExpressionValue(documentId, "documentId");
                                    bookVersions.put(documentId, versions);
                                } catch (NumberFormatException e) {
                                    // non-numeric versions are skipped
                                }
                            }
                        }
                    }
                    // LinkedHashMap keeps the three keys in insertion order in the uploaded text.
                    LinkedHashMap report = new LinkedHashMap<>();
                    report.put("folderName", folderName);
                    report.put("folderBookVers", folderVersions);
                    report.put("bookVers", bookVersions);
                    try {
                        // joinToString renders entries as key=value separated by ", " with no
                        // limit (-1), so "..." is never added; the nested maps print through their
                        // own toString.
                        DebugUtils.uploadInBackground(context, "user", CollectionsKt.joinToString(report.entrySet(), ", ", "", "", -1, "...", null));
                    } catch (Exception e) {
                        // A failed upload is only printed, and the task ends normally.
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                MyContentItemsAdapter owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The reload runs before the adapter is notified, and the listener hears of the
                // changed list last.
                owner.applySortAndFilter();
                owner.notifyDataSetChanged();
                owner.getListener().onListChanged();
                break;
            }
        }
    }
}
