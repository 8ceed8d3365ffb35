/*
 * Swaps the toolbar back-chevron image while it is pressed and restores the gray chevron when the
 * gesture ends or is cancelled. Returning false lets click handling still run.
 */
package com.caldenor.base;

import android.view.MotionEvent;
import android.view.View;

import com.caldenor.library.R;

public final class ChevronTouchListener implements View.OnTouchListener {
    public final BaseGlobalToolBar toolBar;

    public ChevronTouchListener(BaseGlobalToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any action other than UP or CANCEL, including each MOVE, sets the pressed image again.
        if (event.getAction() != MotionEvent.ACTION_CANCEL && event.getAction() != MotionEvent.ACTION_UP) {
            this.toolBar.imgBack.setImageDrawable(this.toolBar.getResources().getDrawable(R.drawable.ic_chevron_left_noworking));
        } else {
            this.toolBar.imgBack.setImageDrawable(this.toolBar.getResources().getDrawable(R.drawable.ic_chevron_left_gray));
        }
        return false;
    }
}
