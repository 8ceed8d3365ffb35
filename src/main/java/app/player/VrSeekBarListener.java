/*
 * Turns time bar scrubs into seeks on the VR video. While the bar is dragged it seeks on every
 * move. On release it seeks once more and, when danmaku is enabled, posts a ViewTask for the
 * danmaku view 500 ms later. Both paths return early without media info and call refreshPlayback
 * when the control view is in mode 2.
 */
package app.player;

import com.example.pubushow.CustomVRPlayerControlView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.vr.sdk.widgets.video.VrVideoView;

import app.fontcache.FontCacheHelper;
import kotlin.jvm.internal.Intrinsics;

import master.flame.danmaku.ui.widget.DanmakuView;

// Seek bar listener of the VR player: seeks the VR video to the scrubbed position.
public final class VrSeekBarListener implements TimeBar.OnScrubListener {
        public final CustomVRPlayerControlView playerView;

    public VrSeekBarListener(CustomVRPlayerControlView customVRPlayerControlView) {
        this.playerView = customVRPlayerControlView;
    }

    @Override public final void onScrubMove(TimeBar timeBar, long j2) {
        MediaShowInfo mediaShowInfo = this.playerView.getMediaInfo();
        if (mediaShowInfo == null) {
            return;
        }
        Intrinsics.checkNotNull(mediaShowInfo);
        // For trial content the bar counts from tryFrom, so the seek is offset: tryFrom 60000 with
        // bar 5000 seeks to 65000.
        if (mediaShowInfo.shouldShowPurchaseAfterPlayed) {
            j2 += mediaShowInfo.tryFrom;
        }
        VrVideoView vrVideoView = this.playerView.getVrVideoView();
        if (vrVideoView != null) {
            vrVideoView.seekTo(j2);
        }
        if (this.playerView.getCurrentMode() == 2) {
            this.playerView.refreshPlayback();
        }
    }

    /**
     * Starting a scrub needs no action, because seeking happens on move and on stop.
     */
    @Override public final void onScrubStart(TimeBar timeBar, long position) {
    }

    @Override public final void onScrubStop(TimeBar timeBar, long j2, boolean canceled) {
        long seekPosition;
        MediaShowInfo mediaShowInfo = this.playerView.getMediaInfo();
        if (mediaShowInfo == null) {
            return;
        }
        Intrinsics.checkNotNull(mediaShowInfo);
        if (mediaShowInfo.shouldShowPurchaseAfterPlayed) {
            seekPosition = mediaShowInfo.tryFrom + j2;
        } else {
            seekPosition = j2;
        }
        VrVideoView vrVideoView = this.playerView.getVrVideoView();
        if (vrVideoView != null) {
            vrVideoView.seekTo(seekPosition);
        }
        if (this.playerView.getCurrentMode() == 2) {
            this.playerView.refreshPlayback();
        }
        // The danmaku task gets the bar position j2 as reported, not the tryFrom-shifted seek
        // position.
        if (FontCacheHelper.enabled) {
            DanmakuView danmakuView = this.playerView.getDanmakuView();
            if (danmakuView != null) {
                danmakuView.postDelayed(new ViewTask(danmakuView, j2, this.playerView), 500L);
            }
        }
    }
}
