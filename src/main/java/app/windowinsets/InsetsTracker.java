package app.windowinsets;

import android.view.View;

import java.util.ArrayList;

/**
 * Keeps the last insets its anchor view received as one entry in the host's list, replacing the
 * entry it added before.
 */
public final class InsetsTracker {
    public final View anchor;
    public final Host host;
    public InsetsEntry current;

    public InsetsTracker(View anchor, Host host) {
        this.anchor = anchor;
        this.host = host;
    }

    /** Holds the insets entries of the views it tracks. */
    public static final class Host {
        public final ArrayList listeners = new ArrayList();
    }
}
