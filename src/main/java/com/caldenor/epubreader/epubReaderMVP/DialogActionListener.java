/*
 * Dialog button handler that runs one of five actions, picked by an int code given at
 * construction, against a single target object cast to the type that action needs. Code 0 shows a
 * progress dialog the user cannot cancel and hands the current book to an EpubDownloadTask on a
 * single-thread executor. Code 1 hides a full-page video view and resets its container. Code 2
 * finishes a held activity. Code 3 opens a report screen. Any other code dismisses an adapter's
 * rating dialog.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.app.Dialog;
import android.view.ViewGroup;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import com.example.pubushow.VideoShowFullPageView;
import com.example.pubushow.VideoShowView;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.tools.ReportActivity;
import app.holder.ActivityHolder;
import kotlin.jvm.internal.Intrinsics;
import app.player.MediaShowInfo;
import app.util.MultiRoleHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * OnClickListener for dialog buttons that don't use the dialog or button parameters.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick; it is fixed for the listener's lifetime.
     */
    public final int action;
    public final Object target;

    public DialogActionListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        Object target = this.target;
        // action decides the type target is cast to. 0 means EPubReaderActivity, 1
        // VideoShowFullPageView, 2 ActivityHolder, 3 Context, and any other value MyContentItemsAdapter.
        // A mismatch throws ClassCastException. di and which are ignored.
        switch (this.action) {
            case 0 -> {
                int defaultValue = EPubReaderActivity.defaultValue;
                EPubReaderActivity activity = (EPubReaderActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The presenter's book holder element is cast to ElementDetail, so an element of
                // another type throws ClassCastException before any dialog appears.
                ElementDetail book = (ElementDetail) activity.getEpubReaderPresenter().getBookHolder().element;
                Intrinsics.checkNotNullParameter(book, "book");
                MultiRoleHolder safeProgressDialog = new MultiRoleHolder(26, false);
                safeProgressDialog.initProgressDialog(activity, activity.getResources().getString(R.string.file_processing));
                // The user cannot close the dialog, so it stays up until something else dismisses
                // it; the download task gets a reference to it.
                safeProgressDialog.setDialogCancelable(false);
                safeProgressDialog.showDialog();

                // A new executor is made on every click. Calling shutdown right after submit still
                // lets the queued task run, and lets the thread end when the task finishes, so no
                // executor reference has to be kept.
                ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                newSingleThreadExecutor.submit(new EpubDownloadTask(activity, activity, book, safeProgressDialog, 1));
                newSingleThreadExecutor.shutdown();
            }
            case 1 -> {
                VideoShowFullPageView fullPageView = (VideoShowFullPageView) target;
                Intrinsics.checkNotNullParameter(fullPageView, "this$0");
                VideoShowView videoView = fullPageView.getVideoView();
                // The controller is disabled only when both the view and its media info exist;
                // otherwise this step is skipped.
                if (videoView != null && videoView.getCurrentMediaInfo() != null) {
                    MediaShowInfo currentMediaInfo = videoView.getCurrentMediaInfo();
                    Intrinsics.checkNotNull(currentMediaInfo);
                    videoView.disableController(currentMediaInfo.type);
                }
                // The video view is fetched again and asserted non-null, so a null view, which the
                // check above tolerates, throws at this point.
                View videoView2 = fullPageView.getVideoView();
                Intrinsics.checkNotNull(videoView2);
                videoView2.setVisibility(View.GONE);

                View videoViewContainer = fullPageView.getVideoViewContainer();
                Intrinsics.checkNotNull(videoViewContainer);
                // Changes the height on the existing layout params object to wrap content.
                videoViewContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Replaces all system UI visibility flags with the single value 8192, clearing any
                // flags set before.
                fullPageView.setSystemUiVisibility(8192);
            }
            // Finishes the activity stored in the holder; a null activity field throws
            // NullPointerException.
            case 2 -> ((ActivityHolder) target).activity.finish();
            case 3 -> {
                Context context = (Context) target;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intent intent = new Intent(context, ReportActivity.class);
                // Every launch from this branch carries the same fixed reportType extra.
                intent.putExtra("reportType", "ratingbooster");
                context.startActivity(intent);
            }
            default -> {
                MyContentItemsAdapter adapter = (MyContentItemsAdapter) target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Dialog dialog = adapter.getRatingDialog();
                // A null rating dialog is skipped without error.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }
}
