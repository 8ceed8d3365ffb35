package app.retry;

/**
 * The limits part of the crash report settings.
 */
public final class RetryConfig {
    public final byte kind;
    public final int maxEvents;
    public final int maxSessions;

    public RetryConfig(byte kind, int maxEvents, int maxSessions) {
        this.kind = kind;
        this.maxEvents = maxEvents;
        this.maxSessions = maxSessions;
    }
}
