package loading;

/** Told when a load failed. */
public interface Listener {
    void onLoadError(Exception exc);
}
