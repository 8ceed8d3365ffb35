package app.analytics2;

/**
 * A screen that lists favorites and is kept in the shared handler list while it is shown, so it can
 * be reloaded when the favorites change.
 */
public interface FragmentHost {
}
