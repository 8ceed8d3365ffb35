package observer;

/**
 * Passes an on/off state change on to its listener.
 */
public final class StateObserver {
    public final Listener listener;

    public StateObserver(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onStateChanged(boolean state);
    }
}
