package app.analytics;

/**
 * Sleep timer modes with their duration in seconds.
 */
public enum SleepTimerOption {
    OFF(0),
    FIVE_MINS(300),
    TEN_MINS(600),
    FIFTEEN_MINS(900),
    THIRTY_MINS(1800),
    FORTY_FIVE_MINS(2700),
    ONE_HOUR(3600),
    /**
     * END_OF_CHAPTER and CUSTOM carry zero, and CUSTOM takes its length from the caller.
     */
    END_OF_CHAPTER(0),
    CUSTOM(0);

    public final long durationSeconds;

    SleepTimerOption(long durationSeconds) {
        this.durationSeconds = durationSeconds;
    }
}
