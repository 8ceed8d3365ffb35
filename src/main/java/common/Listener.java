package common;

/** Told that something it watches has changed. */
public interface Listener {
    void onChanged(Object first, Object second);
}
