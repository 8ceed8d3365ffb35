/*
 * Holds the state of one preview-open attempt on a book detail screen and starts the matching
 * reader. The book, the pending download future, the cancelled flag, the handler and the
 * downloader are read and changed by the kind 0 UiTask, which downloads the preview and posts
 * message 0 to the handler. startReader then launches the reader and posts message 1.
 */
package app.bookdetail.ui;

import android.content.Intent;

import app.download.BookDownloader;
import app.util.MultiRoleHolder;
import app.prisaria.storage.AppConstants;
import app.share.DelegateAdapter;

import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.JPGReader;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;
import com.caldenor.library.R;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.ElementDetail;

import java.util.concurrent.Future;

public final class PreviewLauncher {
    /**
     * Must be set before startReader or a kind 0 UiTask runs, as both dereference it without a
     * null check.
     */
    public BookDetailBean bookDetail;
    public Future pendingDownload = null;
    /**
     * Once true, startReader returns early and the download task stops posting message 0. It is
     * set when the preview percent is zero and a download was pending.
     */
    public boolean cancelled = false;
    public final androidx.media.j_2 handler = new androidx.media.j_2(this, 16);
    public final BookDetailActivity activity;
    public final MultiRoleHolder loadingDialog;
    public final DelegateAdapter progressListener;
    public final BookDownloader cancelToken;

    /**
     * The downloader starts with downloadAllowed false; the kind 0 UiTask sets it true when it
     * cancels a pending download.
     */
    public PreviewLauncher(BookDetailActivity bookDetailActivity, DelegateAdapter delegateAdapter) {
        this.activity = bookDetailActivity;
        this.progressListener = delegateAdapter;
        this.loadingDialog = new MultiRoleHolder(26, false);
        BookDownloader bookDownloader = new BookDownloader();
        bookDownloader.downloadAllowed = false;
        this.cancelToken = bookDownloader;
        this.loadingDialog.initProgressDialog(this.activity, this.activity.getResources().getString(R.string.open_preview_book));
    }

    /**
     * Does nothing once cancelled. "pdf" opens JPGReader on the page images under booksDir;
     * any other type opens EPubReaderActivity. Request code 100 is used, then message 1 is posted.
     */
    public final void startReader(String string) {
        if (this.cancelled) return;
        // The listener is optional here; when present it hears state 2 before the reader intent is
        // built.
        DelegateAdapter delegateAdapter = this.progressListener;
        if (delegateAdapter != null) {
            delegateAdapter.onPreviewStateChanged(2);
        }
        ElementDetail elementDetail = new ElementDetail(this.bookDetail);
        Intent intent = new Intent();
        if (string.equals("pdf")) {
            intent.setClass(this.activity, JPGReader.class);
            intent.putExtra("BookCaseModel", elementDetail);
            intent.putExtra("type", this.bookDetail.getType());
            intent.putExtra("previewBook", true);
            intent.putExtra("dirName", AppConstants.booksDir + this.bookDetail.getDocumentId() + "_pic_preview");
        } else {
            intent.setClass(this.activity, EPubReaderActivity.class);
            intent.putExtra("BookCaseModel", elementDetail);
            intent.putExtra("previewBook", true);
        }
        this.activity.startActivityForResult(intent, 100);
        this.handler.sendEmptyMessage(1);
    }
}
