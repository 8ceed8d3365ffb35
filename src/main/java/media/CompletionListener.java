package media;

import android.media.MediaPlayer;

/**
 * Told when a player reaches the end of its audio. Kind 1 is a digest's section audio: the player
 * goes back to the start and stays in its cache, so the next tap plays the section again.
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;

    public CompletionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
