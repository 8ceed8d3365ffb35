package app.player;

import com.example.pubushow.CustomVRPlayerControlView;
import com.google.vr.sdk.widgets.video.VrVideoView;

import app.fontcache.FontCacheHelper;
import app.library.DispatchRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import master.flame.danmaku.ui.widget.DanmakuView;

// Callbacks of the VR player control view: mode 0 syncs the danmaku view with the video,
// other modes start playback once playing over mobile data is confirmed.
public final class DanmakuCallback extends Lambda implements Function1 {

    public final int mode;
    public final CustomVRPlayerControlView view;

    public DanmakuCallback(CustomVRPlayerControlView customVRPlayerControlView, int mode) {
        super(1);
        this.mode = mode;
        this.view = customVRPlayerControlView;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
            return onDanmakuPrepared((danmaku.PlayerEvent) obj);
            default:
            return onWifiPlayConfirmed((Boolean) obj);
        }
    }

    /**
     * Runs only with danmaku info, a danmaku view, FontCacheHelper.enabled and a VR video view.
     * start() is called only while the video plays and pause() only while it is paused, around
     * start(position) with the video position. A follow-up is posted 1000 ms later.
     */
    private Unit onDanmakuPrepared(danmaku.PlayerEvent danmakuContext) {
        Intrinsics.checkNotNullParameter(danmakuContext, "danmakuContext");
        if (this.view.getDanmakuInfos() != null && this.view.getDanmakuView() != null && FontCacheHelper.enabled) {
            VrVideoView vrVideoView = this.view.getVrVideoView();
            if (vrVideoView != null) {
                if (!this.view.isPaused()) {
                    DanmakuView danmakuView = this.view.getDanmakuView();
                    Intrinsics.checkNotNull(danmakuView);
                    danmakuView.start();
                }
                DanmakuView danmakuView2 = this.view.getDanmakuView();
                Intrinsics.checkNotNull(danmakuView2);
                danmakuView2.start(vrVideoView.getCurrentPosition());
                if (this.view.isPaused()) {
                    DanmakuView danmakuView3 = this.view.getDanmakuView();
                    Intrinsics.checkNotNull(danmakuView3);
                    danmakuView3.pause();
                }
                this.view.postDelayed(new DispatchRunnable(15, this.view, danmakuContext), 1000L);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * false changes nothing. Playback state is reset before playback starts, and the wifi flag is
     * set afterwards.
     */
    private Unit onWifiPlayConfirmed(boolean confirmed) {
        if (confirmed) {
            this.view.resetPlaybackState();
            this.view.startPlayback();
            this.view.setWifiPlayVideo(true);
        }
        return Unit.INSTANCE;
    }
}
