/*
 * After the player is prepared, attaches a seek-complete listener bound to this video view and the
 * same player, so seek handling starts only once preparation has finished.
 */
package com.caldenor.view;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PvVideoView videoView;


    public VideoPreparedListener(PvVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(final MediaPlayer paramMediaPlayer) {
        int localInt = videoView.DEFAULT_VALUE;
        paramMediaPlayer.setOnSeekCompleteListener(new VideoSeekCompleteListener(videoView,paramMediaPlayer));
    }
}
