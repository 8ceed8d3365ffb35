package app.menu;

/**
 * Told the new state of the sliding menu.
 */
public interface StateCallback {
    void onStateChanged(int state);
}
