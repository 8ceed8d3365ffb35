package app.player;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stands in for ExoPlayer 2.11's ExoPlayerImpl as its event handler (androidx/media/j_2 kind 18)
 * names it; the served 2.14.2 applies playback updates inside its own player, so nothing makes one.
 * It holds the counters and state the handler reads and writes: pending parameter and operation
 * acknowledgements, the last parameters, the applied playback state and the masked positions.
 */
public final class PlayerImpl {
    public int pendingCount;
    public PlaybackParameters lastPeriod = PlaybackParameters.DEFAULT;
    public int pendingOps;
    public PositionInfo playbackHolder;
    public int windowIndex;
    public int periodIndex;
    public long positionUs;
    public boolean resetPending;
    public boolean flagPending;
    public final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();

    public void dispatch(PositionUpdate update) {
        for (Player.EventListener listener : listeners) {
            update.invoke(listener);
        }
    }

    /** The update becomes the current state; the stand-in has no renderers to drive. */
    public void applyPlaybackInfo(PositionInfo playbackInfo, boolean positionDiscontinuity, int discontinuityReason, int timelineChangeReason, boolean seekProcessed) {
        playbackHolder = playbackInfo;
    }
}
