package handlers;

import android.app.Activity;

/**
 * A player event of the opening activity: kind 1 is the primary action, kind 0 the secondary one.
 */
public final class ActivityAction {
    public final Activity activity;
    public final int kind;

    public ActivityAction(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
