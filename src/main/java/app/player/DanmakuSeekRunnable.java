package app.player;

import com.example.pubushow.CustomPlayerControlView;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Moves the danmaku view to the video position read when a seek on the control view ended.
 */
public final class DanmakuSeekRunnable implements Runnable {
    public final DanmakuView danmakuView;
    public final long position;
    public final CustomPlayerControlView controlView;

    public DanmakuSeekRunnable(DanmakuView danmakuView, long position, CustomPlayerControlView controlView) {
        this.danmakuView = danmakuView;
        this.position = position;
        this.controlView = controlView;
    }

    @Override
    public void run() {
        danmakuView.seekTo(position);
    }
}
