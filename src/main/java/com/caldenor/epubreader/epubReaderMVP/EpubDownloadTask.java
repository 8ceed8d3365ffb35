/*
 * Runnable with two steps for restarting a book download. The non-zero mode logs how many files
 * are in the book's HTML directory, logs device space, and then posts a mode-0 copy of itself to
 * the UI thread. Mode 0 checks for a network connection. Without one it shows a toast. With one it
 * asks DownloadManager to restart the "epub" task for the book detail, passing a DispatchRunnable
 * that carries the listener and the reader activity.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.app.Activity;

import app.constraints.DispatchRunnable;
import app.download.BookDownloader;
import app.download2.DownloadManager;
import app.log.DebugUtils;
import kotlin.jvm.internal.Intrinsics;
import app.support.BookFileManager;
import app.support.ToastHelper;
import app.util.MultiRoleHolder;

import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;

import java.io.File;

public final class EpubDownloadTask implements Runnable {
    public final EPubReaderActivity readerActivity;
    public final Activity activity;
    public final ElementDetail detail;
    public final MultiRoleHolder listener;

    @Override
    public final void run() {

        switch (this.mode) {
            case 0: {
                EPubReaderActivity readerActivity = this.readerActivity;

                Activity culture = this.activity;
                // Throws if the activity is null, so neither the toast nor the restart is
                // attempted.
                Intrinsics.checkNotNullParameter(culture, "context");

                BookDownloader bookDownloader = BookDownloader.getInstance();
                if (!bookDownloader.isNetworkConnected(culture)) {
                    ToastHelper.showToast(culture, 20, culture.getString(R.string.neednetwork));
                } else {
                    DownloadManager.getInstance().restartTask(this.detail, culture, "epub", new DispatchRunnable(
                            11, this.listener, readerActivity
                    ));
                }

                return;
            }
            default: {
                EPubReaderActivity readerActivity = this.readerActivity;

                EPubReaderPresenter presenter = readerActivity.getEpubReaderPresenter();
                String htmlFileTopPath = presenter.getEpubbook().getHTMLFileTopPath();
                // File.list returns null when the path is not a directory or cannot be read, so
                // the count is logged only when a listing exists.
                String[] filesList = new File(htmlFileTopPath).list();

                Activity activity = this.activity;
                if (filesList != null) {
                    // For example, a directory holding 12 entries produces the message
                    // "startCheckFileLogTask count 900 12".
                    String countMessage = "startCheckFileLogTask count 900 " + filesList.length;
                    DebugUtils.uploadInBackground(activity, "user", countMessage);
                }

                BookFileManager.logDeviceSpace(activity);

                // Re-posting as mode 0 with the same fields makes the network check, the toast and
                // the restart run on the UI thread.
                readerActivity.runOnUiThread(new EpubDownloadTask(
                        readerActivity, activity, this.detail, this.listener, 0
                ));

                return;
            }
        }
    }

    public final int mode;

    public EpubDownloadTask(
            EPubReaderActivity readerArg,
            Activity activityRef,
            ElementDetail mBookDetail,
            MultiRoleHolder mPlayerNotify,
            int mode) {
        this.mode = mode;
        this.readerActivity = readerArg;
        this.activity = activityRef;
        this.detail = mBookDetail;
        this.listener = mPlayerNotify;
    }
}
