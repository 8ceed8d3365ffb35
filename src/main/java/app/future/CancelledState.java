package app.future;

/** What a future holds as its value once it was cancelled. */
public final class CancelledState {
}
