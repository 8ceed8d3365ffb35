package app.player;

import com.google.android.exoplayer2.Player;

/** One player event, handed to each listener of the player. */
public interface PlayerEvents {
    void onPlayerEvent(Player.EventListener listener);
}
