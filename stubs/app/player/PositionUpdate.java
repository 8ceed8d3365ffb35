package app.player;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

/**
 * Stands in for ExoPlayer 2.11's listener invocation as androidx/media/j_2 kind 18 names it: kind 0
 * tells a listener that the playback parameters (value) changed.
 */
public final class PositionUpdate {
    public final Object value;
    public final int kind;

    public PositionUpdate(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    public void invoke(Player.EventListener listener) {
        if (kind == 0) {
            listener.onPlaybackParametersChanged((PlaybackParameters) value);
        }
    }
}
