package errorhandling;

/** Holds the handler that an observer's error goes through before it is passed on. */
public final class ErrorConsumer {
    public final Object handler;

    public ErrorConsumer(Object handler) {
        this.handler = handler;
    }
}
