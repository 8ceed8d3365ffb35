/*
 * Dispatches clicks on the track detail screen by the tag given at construction. Tags 0 to 4 all
 * dismiss the activity's dialog if one exists, and 5 finishes the activity. Tag 6 toggles tracking
 * or asks for login, and 7 hides the tooltip. Any other tag hides the tooltip and records the
 * tooltip agreement in shared preferences.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.content.Context;
import android.view.View;

import app.account2.LoginManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TrackDetailClickListener implements View.OnClickListener {

    public final int tag;
    public final TrackDetailActivity activity;

    public TrackDetailClickListener(TrackDetailActivity activity, int tag) {
        this.tag = tag;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (tag) {
            case 0:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                break;
            case 1:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                break;
            case 2:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                break;
            case 3:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                break;
            case 4:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                break;
            case 5:
                activity.finish();
                break;
            case 6:
                // A logged-out user is sent to LoginActivity with request code 700 instead of
                // changing tracking.
                if (LoginManager.getInstance().isLoggedIn(activity.activity)) {
                    // The current tracked flag picks the loader: mode 1 when tracked and mode 0
                    // when not, each run once on its own single-thread executor that shuts down
                    // after the task.
                    if (activity.tracked) {
                        ExecutorService optOutTrackingService = Executors.newSingleThreadExecutor();
                        optOutTrackingService.submit(new TrackDataLoader(activity, 1));
                        optOutTrackingService.shutdown();
                    } else {
                        ExecutorService optInTrackingService = Executors.newSingleThreadExecutor();
                        optInTrackingService.submit(new TrackDataLoader(activity, 0));
                        optInTrackingService.shutdown();
                    }
                } else {
                    activity.startActivityForResult(new Intent(activity.activity, LoginActivity.class), 700);
                }
                break;
            case 7:
                if (activity.tooltipTrack.getVisibility() == View.VISIBLE) {
                    activity.tooltipTrack.setVisibility(View.GONE);
                }
                break;
            default:
                if (activity.tooltipTrack.getVisibility() == View.VISIBLE) {
                    activity.tooltipTrack.setVisibility(View.GONE);

                }
                // The track_agreed flag is written to the private tooltips preferences with apply,
                // which commits asynchronously; it is set even when the tooltip was already
                // hidden.
                MainApp.instance.getSharedPreferences("tooltips", Context.MODE_PRIVATE).edit().putBoolean("track_agreed", true).apply();
                break;
        }
    }
}
