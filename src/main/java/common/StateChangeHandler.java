package common;

/**
 * Flags of the content store list: mEnabled is set while its view exists, pending is cleared when
 * a new list view is set up.
 */
public final class StateChangeHandler {
    public static boolean mEnabled;
    public static boolean pending;

    private StateChangeHandler() {
    }
}
