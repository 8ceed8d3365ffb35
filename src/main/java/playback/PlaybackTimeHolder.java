package playback;

/**
 * The position text the player's control bar showed last.
 */
public final class PlaybackTimeHolder {
    public static String currentTime;

    private PlaybackTimeHolder() {
    }
}
