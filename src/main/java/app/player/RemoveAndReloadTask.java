/*
 * Posted task that swaps the loading view for the player: it removes loadingView from the view,
 * then initialises the player with the given status, parent id, playlist index, playlist and
 * subtitle list.
 */
package app.player;

import com.example.pubushow.VideoShowFullPageView;
import com.caldenor.view.LoadingView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveAndReloadTask implements Runnable {
    public final VideoShowFullPageView view;
    public final LoadingView loadingView;
    public final PipStatus status;
    public final String parentMid;
    /**
     * Not range-checked here; it goes straight to initView as the playlist position.
     */
    public final int index;
    public final ArrayList mediaList;
    /**
     * The only reference passed through without a null check, so it may be null as far as this
     * task is concerned.
     */
    public final ArrayList subtitleList;

    public RemoveAndReloadTask(VideoShowFullPageView view, LoadingView loadingView, PipStatus status, String parentMid, int index, ArrayList mediaList, ArrayList subtitleList) {
        this.view = view;
        this.loadingView = loadingView;
        this.status = status;
        this.parentMid = parentMid;
        this.index = index;
        this.mediaList = mediaList;
        this.subtitleList = subtitleList;
    }

    @Override
    public final void run() {
        int DEFAULT_VALUE = VideoShowFullPageView.DEFAULT_INFO_TYPE;
        VideoShowFullPageView view = this.view;
        Intrinsics.checkNotNullParameter(view, "this$0");
        LoadingView loadingView = this.loadingView;
        Intrinsics.checkNotNullParameter(loadingView, "$loadingView");
        PipStatus status = this.status;
        Intrinsics.checkNotNullParameter(status, "$status");
        String parentMid = this.parentMid;
        Intrinsics.checkNotNullParameter(parentMid, "$parentMid");
        ArrayList mediaList = this.mediaList;
        Intrinsics.checkNotNullParameter(mediaList, "$mediaList");
        // The captured values are null-checked before the view is touched, so a null one throws
        // before the loading view is removed.
        view.removeView(loadingView);
        view.initView(status, parentMid, this.index, mediaList, this.subtitleList);
    }
}
