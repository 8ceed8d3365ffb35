/*
 * Pressed-state listener for toolbar buttons. While touched, the view is tinted gt_green or
 * action_bar_hightlight depending on AppUtils.isGtLife(); on UP or CANCEL it becomes transparent.
 */
package com.caldenor.base;

import android.view.MotionEvent;
import android.view.View;

import app.sync.AppUtils;
import com.caldenor.library.R;

public final class ToolBarTouchListener implements View.OnTouchListener {
    public final BaseGlobalToolBar toolBar;

    public ToolBarTouchListener(BaseGlobalToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) { 
        if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(0x00000000);
        }
        else {
            // The check runs again on DOWN and on each MOVE event.
            if(AppUtils.isGtLife()) {
                view.setBackgroundColor(this.toolBar.getContext().getResources().getColor(R.color.gt_green));
            }
            else {
                view.setBackgroundColor(this.toolBar.getContext().getResources().getColor(R.color.action_bar_hightlight));
            }
        }
        // Returning false leaves the event to the view, so its click listener still fires.
        return false;
    }
}
