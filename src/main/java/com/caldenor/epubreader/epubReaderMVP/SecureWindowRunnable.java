/*
 * Secures the reader activity's window, then decides whether reading may go on. In preview mode
 * with the notice requested, it shows a one-button notice dialog whose action finishes the
 * activity, and the result callback is not called. Otherwise, only in preview mode, it may show an
 * emulator notice, and then it calls the callback with the inverse of that helper's result.
 */
package com.caldenor.epubreader.epubReaderMVP;

import androidx.fragment.app.FragmentManager;

import app.dialog2.ConfirmDialog;
import app.dialog2.DialogHelper;
import app.media.ActionCallbacks;
import kotlin.jvm.internal.Intrinsics;

import com.caldenor.library.R;

public final class SecureWindowRunnable implements Runnable {

    public final EPubReaderActivity activity;
    public final boolean showNotice;
    public final boolean requestFlag;
    public final boolean fallbackFlag;
    public final ReaderResultLambda callback;

    public SecureWindowRunnable(EPubReaderActivity activity, boolean notice, boolean request, boolean fallback, ReaderResultLambda callback) {
        this.activity = activity;
        this.showNotice = notice;
        this.requestFlag = request;
        this.fallbackFlag = fallback;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Stays false outside preview mode, so the callback then always receives true.
        boolean showBlocker = false;
        int defaultValue = EPubReaderActivity.defaultValue;
        EPubReaderActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ReaderResultLambda callback = this.callback;
        // FLAG_SECURE: keeps the reader content out of screenshots
        activity.getWindow().setFlags(8192, 8192);
        boolean previewFlag = activity.previewFlag;
        if (previewFlag && showNotice) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
            ReaderActionLambda action = new ReaderActionLambda(activity, 0);
            ConfirmDialog dialog = new ConfirmDialog();
            String title = activity.getString(R.string.dialogTitle_Notice);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.dialogTitle_Notice)");
            String message = activity.getString(R.string.x86blockNotice);
            Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.x86blockNotice)");
            String confirmLabel = activity.getString(R.string.OK);
            Intrinsics.checkNotNullExpressionValue(confirmLabel, "context.getString(R.string.OK)");
            // Only the confirm label is set; the two other button labels are empty strings.
            dialog.showWithAllButtons(title, message, confirmLabel, "", "", supportFragmentManager, false);
            // The listener wraps ReaderActionLambda kind 0, which finishes the activity.
            dialog.listener = new ActionCallbacks(action, 2);
        } else {
            if (previewFlag) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                ReaderActionLambda action = new ReaderActionLambda(activity, 4);
                boolean requestFlag = this.requestFlag;
                boolean fallbackFlag = this.fallbackFlag;
                // The action is ReaderActionLambda kind 4, which also finishes the activity; a
                // true result from the helper makes the callback receive false.
                showBlocker = DialogHelper.showEmulatorNotice(activity, requestFlag, fallbackFlag, supportFragmentManager, action);
            }
            // Boxed to a Boolean, matching what ReaderResultLambda kind 1 unboxes.
            callback.invoke(!showBlocker);
        }
    }
}
