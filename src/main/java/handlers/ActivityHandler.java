package handlers;

import android.app.Activity;

import app.cache.AppHolder;

/**
 * The activity a media rack's player was opened from, kept by the player while it plays.
 */
public final class ActivityHandler {
    public final AppHolder holder;
    public final Activity activity;

    public ActivityHandler(AppHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }
}
