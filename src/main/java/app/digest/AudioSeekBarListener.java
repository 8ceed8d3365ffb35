/*
 * Lets the user scrub an audio item's playback from its seek bar. Each listener is bound to one
 * item index and drives the MediaPlayer stored under that index in the host fragment's player
 * cache.
 */
package app.digest;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import app.util.AudioPlayerHolder;

import java.util.HashMap;

public final class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final DigestContentAdapter owner;
    public final int index;

    public AudioSeekBarListener(DigestContentAdapter fragment, int i) {
        this.owner = fragment;
        this.index = i;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false and is ignored, so moving the bar
        // during playback does not trigger a seek.
        if (fromUser) {
            AudioPlayerHolder audioPlayerHolder = this.owner.host.playerCache;
            int currentProgress = seekBar.getProgress();
            // An item with no player in the map is skipped, and the drag then only moves the bar.
            if (((HashMap) audioPlayerHolder.players).get(Integer.valueOf(this.index)) != null) {
                HashMap players = (HashMap) audioPlayerHolder.players;
                Integer valueOf = Integer.valueOf(this.index);
                ((MediaPlayer) players.get(valueOf)).pause();
                Object obj = ((HashMap) audioPlayerHolder.players).get(Integer.valueOf(this.index));
                MediaPlayer mediaPlayer = (MediaPlayer) obj;
                // The seek bar works in seconds, the player in milliseconds
                mediaPlayer.seekTo(currentProgress * 1000);
                ((MediaPlayer) ((HashMap) audioPlayerHolder.players).get(Integer.valueOf(this.index))).start();
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
