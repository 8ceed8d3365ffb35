/*
 * Snaps the track detail app bar fully open or fully closed when a touch ends or is cancelled. The
 * two mode branches run the same code.
 */
package com.caldenor.prisaria;

import android.view.MotionEvent;
import android.view.View;

public final class TrackDetailTouchListener implements View.OnTouchListener {

    public final int mode;

    public final TrackDetailActivity activity;


    public TrackDetailTouchListener(TrackDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0:
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // If dpToPx(22) returns 44, a top of -50 collapses the bar and a top of -30
                    // expands it. A top of exactly -44 also expands it, because the test is
                    // strict.
                    if(activity.appBar.getTop() < -MainApp.dpToPx(22)) {
                        activity.appBar.setExpanded(false);
                    }
                    else {
                        activity.appBar.setExpanded(true);
                    }
                }
                // Returning false leaves the event for the view's own handling.
                return false;

            default:
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if(activity.appBar.getTop() < -MainApp.dpToPx(22)) {
                        activity.appBar.setExpanded(false);
                    }
                    else {
                        activity.appBar.setExpanded(true);
                    }
                }
                return false;
        }
    }
}
