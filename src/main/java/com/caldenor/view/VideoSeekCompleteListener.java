/*
 * After a seek completes while the video plays, marks the view as tracking, takes the player's
 * current position as the new start and resets lastPosition to 0.
 */
package com.caldenor.view;

import android.media.MediaPlayer;

public final class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final PvVideoView videoView;
    public final MediaPlayer paramMediaPlayer;

    public VideoSeekCompleteListener(PvVideoView videoView, MediaPlayer paramMediaPlayer) {
        this.videoView = videoView;
        this.paramMediaPlayer = paramMediaPlayer;
    }

    @Override
    public final void onSeekComplete(final MediaPlayer mp) {
        int localInt = videoView.DEFAULT_VALUE;
        if (videoView.isPlaying()) {
            videoView.isTracking = true;
            // Reads from the player stored at construction rather than from the mp argument.
            videoView.startPosition = paramMediaPlayer.getCurrentPosition();
            videoView.lastPosition = 0;
        }
    }
}
