// Stands in for VrVideoView of the Google VR SDK (a VR video renderer the registry doesn't serve):
// there is no VR player here, so no video is ever loaded, the position stays at 0 and play and
// pause change nothing but the paused flag.
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.util.AttributeSet;

import com.google.vr.sdk.widgets.common.VrWidgetView;

public class VrVideoView extends VrWidgetView {
    private VrVideoEventListener eventListener = new VrVideoEventListener();
    private boolean paused = true;

    public VrVideoView(Context context) {
        super(context);
    }

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How a video is read: HLS playlists are the only format the app loads. */
    public static class Options {
        public static final int FORMAT_HLS = 2;
        public int inputFormat;
    }

    /** Nothing loads: there is no VR player. */
    public void loadVideo(android.net.Uri uri, Options options) throws java.io.IOException {
    }

    public void setEventListener(VrVideoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void playVideo() {
        paused = false;
    }

    public void pauseVideo() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void seekTo(long positionMs) {
    }

    public long getCurrentPosition() {
        return 0L;
    }

    public long getDuration() {
        return 0L;
    }

    public void setVolume(float volume) {
    }
}
