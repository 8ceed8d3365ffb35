/*
 * Tints a touched view with a pressed colour while the gesture is in progress, and makes it
 * transparent again when the gesture ends or is cancelled.
 */
package com.caldenor.base;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import app.sync.AppUtils;
import com.caldenor.library.R;

public final class ActivityTouchListener implements View.OnTouchListener {
    public final BaseGlobalActivity activity;

    public ActivityTouchListener(BaseGlobalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        else {
            // Every action other than UP or CANCEL repaints the tint, including DOWN and each
            // MOVE. The colour resource depends on isGtLife().
            if(AppUtils.isGtLife()) {
                view.setBackgroundColor(this.activity.context.getResources().getColor(R.color.gt_green));
            }
            else {
                view.setBackgroundColor(this.activity.context.getResources().getColor(R.color.action_bar_hightlight));
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // fires.
        return false;
    }
}
