package app.analytics;

/**
 * Playback action sent along with a sleep mode change.
 */
public enum PlaybackAction {
    /**
     * Sent as a serializable extra in the sleep_mode_change broadcast.
     */
    PLAY, PAUSE, SKIP
}
