package app.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * The digest screen's audio players: one MediaPlayer per row position in players, and per position
 * the progress task that handler runs about every 100 ms. completionMap is the players map and
 * tasks and bufferingMap the progress-task map, under the names the callers use.
 */
public final class AudioPlayerHolder {
    public final HashMap<Integer, MediaPlayer> players;
    public final HashMap<Integer, MediaPlayer> completionMap;
    public final HashMap progressTasks;
    public final HashMap tasks;
    public final HashMap bufferingMap;
    public final Object handler = new Handler(Looper.getMainLooper());
    public MediaPlayer currentPlayer;

    public AudioPlayerHolder(int capacity) {
        this.players = new HashMap<>(capacity);
        this.completionMap = players;
        this.progressTasks = new HashMap(capacity);
        this.tasks = progressTasks;
        this.bufferingMap = progressTasks;
    }

    /** Drops the player at position from the cache and releases it. */
    public final void removePlayer(int position) {
        MediaPlayer player = players.remove(position);
        if (player != null) {
            player.release();
        }
    }

    /** Ends the progress updates of the player at position, which has stopped playing. */
    public final void resetPlayer(int position) {
        Object task = progressTasks.get(position);
        if (task != null) {
            ((Handler) handler).removeCallbacks((Runnable) task);
        }
    }

    /** Ends the progress updates at position and releases its player. */
    public final void release(int position) {
        resetPlayer(position);
        MediaPlayer player = players.remove(position);
        if (player != null) {
            player.release();
        }
    }
}
