/*
 * Runs on the view's thread after FullPageMediaLoader and decides how playback starts. It may
 * first set window flags, may stop at a notice dialog, and otherwise asks
 * VideoShowFullPageView.checkPermission whether to hold back; only when that returns false is the
 * loading view removed and the player initialised with the playlist, the subtitle list and a
 * status. Without an incoming status a new one is built at index 0.
 */
package app.player;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.media.ActionCallbacks;
import app.dialog2.ConfirmDialog;

import com.example.pubushow.BaseControlBar;
import com.example.pubushow.VideoShowFullPageView;
import com.caldenor.prisaria.DispatchLambda;
import com.caldenor.library.R;
import com.caldenor.view.LoadingView;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PlaybackStartTask implements Runnable {
    public final Context context;
    /**
     * FullPageMediaLoader passes its blocked-app check result here; it drives both the window
     * flags and the notice dialog.
     */
    public final boolean fullscreen;
    public final VideoShowFullPageView view;
    /**
     * FullPageMediaLoader passes its x86 CPU check result here.
     */
    public final boolean showNotice;
    public final PipStatus status;
    public final boolean preview;
    /**
     * Element is a Pair of start position and playlist, filled in by the loader before posting.
     */
    public final Ref.ObjectRef infoHolder;
    /**
     * FullPageMediaLoader passes its emulator check result here; it is forwarded to
     * checkPermission.
     */
    public final boolean flag;
    public final LoadingView loadingView;
    public final String mid;
    /**
     * Element is the subtitle list, passed to initView as its last argument.
     */
    public final Ref.ObjectRef mediaHolder;

    public PlaybackStartTask(Context context, boolean fullscreen, VideoShowFullPageView view, boolean showNotice, PipStatus status, boolean preview, Ref.ObjectRef infoHolder, boolean flag, LoadingView loadingView, String mid, Ref.ObjectRef mediaHolder) {
        this.context = context;
        this.fullscreen = fullscreen;
        this.view = view;
        this.showNotice = showNotice;
        this.status = status;
        this.preview = preview;
        this.infoHolder = infoHolder;
        this.flag = flag;
        this.loadingView = loadingView;
        this.mid = mid;
        this.mediaHolder = mediaHolder;
    }

    @Override
    public final void run() {
        int DEFAULT_VALUE = VideoShowFullPageView.DEFAULT_INFO_TYPE;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        VideoShowFullPageView view = this.view;
        Intrinsics.checkNotNullParameter(view, "this$0");
        Ref.ObjectRef infoHolder = this.infoHolder;
        LoadingView loadingView = this.loadingView;
        String mid = this.mid;
        Intrinsics.checkNotNullParameter(mid, "$mid");
        Ref.ObjectRef mediaHolder = this.mediaHolder;
        // Applies flag bits 8192 with the same mask, so other window flags are left as they are.
        if ((context instanceof Activity) && this.fullscreen) {
            ((Activity) context).getWindow().setFlags(8192, 8192);
        }
        // With both checks set, only the notice dialog is shown and the method returns, so
        // playback never starts and the loading view stays.
        if (this.fullscreen && this.showNotice && (context instanceof FragmentActivity)) {
            FragmentManager supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "context.supportFragmentManager");
            DispatchLambda dispatchLambda = new DispatchLambda(context, 11);
            ConfirmDialog dialog = new ConfirmDialog();
            String string = context.getString(R.string.dialogTitle_Notice);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.dialogTitle_Notice)");
            String string2 = context.getString(R.string.x86blockNotice);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.x86blockNotice)");
            String string3 = context.getString(R.string.OK);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.OK)");
            // Only the OK label is given; the other two button labels are empty.
            dialog.showWithAllButtons(string, string2, string3, "", "", supportFragmentManager, false);
            // The listener is attached after the dialog is already shown.
            dialog.listener = new ActionCallbacks(dispatchLambda, 2);
            return;
        }
        PipStatus playbackStatus = this.status;
        final boolean flag = this.flag;
        // Without a status, playback starts at index 0. The stored start position becomes the
        // third PipStatus argument, or 0 for a preview.
        if (playbackStatus == null) {
            // Example: a stored position of 120 gives PipStatus(2, 0, 120), while a preview gives
            // PipStatus(2, 0, 0).
            long intValue = this.preview ? 0 : ((Number) ((Pair) infoHolder.element).getFirst()).intValue();
            int i = BaseControlBar.defaultValue;
            PipStatus status = new PipStatus(2, 0, intValue);
            // A true result from checkPermission leaves the loading view in place and skips
            // initialisation.
            if (!VideoShowFullPageView.checkPermission(context, flag, (ArrayList) ((Pair) infoHolder.element).getSecond(), 0, this.fullscreen)) {
                view.removeView(loadingView);
                view.initView(status, mid, 0, (ArrayList) ((Pair) infoHolder.element).getSecond(), (ArrayList) mediaHolder.element);
            }
            return;
        }
        // The playlist index given to checkPermission and initView is the status's nextViewCount,
        // the same entry the loader already confirmed exists.
        if (!VideoShowFullPageView.checkPermission(context, flag, (ArrayList) ((Pair) infoHolder.element).getSecond(), playbackStatus.nextViewCount, this.fullscreen)) {
            view.removeView(loadingView);
            ArrayList mediaList = (ArrayList) ((Pair) infoHolder.element).getSecond();
            ArrayList subtitleList = (ArrayList) mediaHolder.element;
            view.initView(playbackStatus, mid, playbackStatus.nextViewCount, mediaList, subtitleList);
        }
    }
}
