/*
 * Applies the result of an untrack request on the UI thread. A null result or "1" shows the
 * remove-failed dialog. "0" shows a success toast, clears the tracked flag, switches the menu icon
 * and text to the follow state and broadcasts the new status. Any other string changes nothing.
 */
package com.caldenor.prisaria;

import app.support.ToastHelper;

public final class TrackStatusUpdateRunnable implements Runnable {

    public final TrackDataLoader loader;

    public final String result;

    public TrackStatusUpdateRunnable(TrackDataLoader trackDataLoader, String str) {
        this.loader = trackDataLoader;
        this.result = str;
    }

    @Override
    public final void run() {
        TrackDataLoader trackDataLoader = this.loader;
        String str = this.result;
        if (str == null) {
            TrackDetailActivity.showRemoveFailedDialog(trackDataLoader.activity);
        } else if (str.equals("0")) {
            ToastHelper.showToast(trackDataLoader.activity.context, 5, trackDataLoader.activity.getResources().getString(R.string.UnTrackSuccess));
            // The flag, icon, label and broadcast are all updated here, so the screen and any
            // listeners agree that the item is no longer tracked.
            trackDataLoader.activity.tracked = false;
            trackDataLoader.activity.imgMenuTrack.setImageResource(R.drawable.ic_unfollow_white);
            trackDataLoader.activity.txtMenuTrack.setText(R.string.follow);
            trackDataLoader.activity.broadcastTrackStatus();
        } else if (str.equals("1")) {
            TrackDetailActivity.showRemoveFailedDialog(trackDataLoader.activity);
        }
    }
}
