/*
 * Touch listener that recolors the touched view with the action-bar highlight color from the
 * activity's resources, and returns false so the view's own click handling still receives the
 * event.
 */
package com.caldenor.prisaria;

import android.view.MotionEvent;
import android.graphics.Color;
import android.view.View;

/**
 * Highlights a touched view in BookDetailActivity until the touch is released or cancelled.
 */
public final class ActionBarHighlightTouchListener implements View.OnTouchListener {
    public final BookDetailActivity activity;

    public ActionBarHighlightTouchListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP and 3 is ACTION_CANCEL, so every other action, such as
        // DOWN or MOVE, reapplies the highlight.
        if (event.getAction() != 3 && event.getAction() != 1) {
            view.setBackgroundColor(this.activity.activity.getResources().getColor(R.color.action_bar_hightlight));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        return false;
    }
}
