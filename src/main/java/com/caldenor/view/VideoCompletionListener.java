/*
 * When playback ends, records the full duration as lastPosition before saveMediaPlayTime runs, so
 * the save is made with the end position.
 */
package com.caldenor.view;

import android.media.MediaPlayer;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener{
    public final PvVideoView videoView;

    public VideoCompletionListener(PvVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        int localInt = videoView.DEFAULT_VALUE;
        videoView.lastPosition = mp.getDuration();
        videoView.saveMediaPlayTime();
    }
}
