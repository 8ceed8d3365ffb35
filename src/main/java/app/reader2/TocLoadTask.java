package app.reader2;

import androidx.core.util.Pair;
import android.content.Context;

import com.caldenor.allreaders.ReaderTocActivity;
import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;

import app.download2.DownloadManager;
import toc.CursorUtil;

/**
 * Loads the table of contents of a book in the background and hands (status, entries) to the
 * fragment on the UI thread: 0 when nothing could be fetched, 1 with the entries, 2 when the book
 * has no contents.
 */
public final class TocLoadTask implements Runnable {
    public final TocFragment fragment;
    public final ReaderTocActivity activity;
    public final ElementDetail book;
    public final int readerType;

    public TocLoadTask(TocFragment fragment, ReaderTocActivity activity, ElementDetail book, int readerType) {
        this.fragment = fragment;
        this.activity = activity;
        this.book = book;
        this.readerType = readerType;
    }

    @Override
    public void run() {
        // The download-url request stores the book's contents, or "non", in its Toc preferences.
        DownloadManager.requestDownloadUrl(activity, book);
        String content = activity.getSharedPreferences("Toc_" + book.getProductId() + "_" + book.getElementId(), Context.MODE_PRIVATE)
                .getString("content", "");
        Pair result;
        if (content.length() == 0) {
            result = new Pair(0, new ArrayList());
        } else if (content.equals("non")) {
            result = new Pair(2, null);
        } else {
            result = new Pair(1, CursorUtil.parse(content));
        }
        activity.runOnUiThread(new TocUpdateRunnable(this, result));
    }
}
