package session;

/** The session part of the crash report settings: a flags byte, the custom exception event limit and the session limit. */
public final class SessionLimits {
    public final byte flags;
    public final int maxCustomExceptionEvents;
    public final int maxSessions;

    public SessionLimits(byte flags, int maxCustomExceptionEvents, int maxSessions) {
        this.flags = flags;
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.maxSessions = maxSessions;
    }
}
