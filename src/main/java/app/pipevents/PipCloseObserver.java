package app.pipevents;

/** Told when the floating picture-in-picture video window is closed. */
public interface PipCloseObserver {
    void onPipClosed();
}
