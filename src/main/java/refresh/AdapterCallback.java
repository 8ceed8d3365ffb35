package refresh;

/** Starts reloading a screen's content, as a pull-to-refresh does. */
public interface AdapterCallback {
    void startRefresh();
}
