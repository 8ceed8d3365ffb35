/*
 * Highlights a settings row while it is pressed and clears the highlight when the touch ends or is
 * cancelled.
 */
package com.caldenor.prisaria;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public final class SettingTouchListener implements View.OnTouchListener {
    public final SettingActivity activity;

    public SettingTouchListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every other action, including down and move, sets the highlight color.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundColor(Color.TRANSPARENT);
        } else {
            v.setBackgroundColor(this.activity.context.getResources().getColor(R.color.action_bar_hightlight));
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
