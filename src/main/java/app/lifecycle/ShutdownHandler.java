package app.lifecycle;

/**
 * Told when its owner closes.
 */
public interface ShutdownHandler {
    void onClose();
}
