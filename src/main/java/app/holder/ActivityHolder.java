package app.holder;

import android.app.Activity;

/** Holds the activity that a dialog or status callback closes. */
public class ActivityHolder {
    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
