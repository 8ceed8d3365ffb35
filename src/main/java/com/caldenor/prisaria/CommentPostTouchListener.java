/*
 * Highlights a touched row while it is pressed and restores white when the finger lifts or the
 * gesture is cancelled.
 */
package com.caldenor.prisaria;

import android.view.MotionEvent;
import android.view.View;

public final class CommentPostTouchListener implements View.OnTouchListener {
    public final CommentPostActivity activity;

    public CommentPostTouchListener(CommentPostActivity commentPostActivity) {
        this.activity = commentPostActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL; any other action, including down and move,
        // sets the highlight. Returning false leaves click handling to the view.
        if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            view.setBackgroundColor(this.activity.getResources().getColor(R.color.white));
            return false;
        }
        view.setBackgroundColor(this.activity.getResources().getColor(R.color.background_menu_highlight));
        return false;
    }
}
