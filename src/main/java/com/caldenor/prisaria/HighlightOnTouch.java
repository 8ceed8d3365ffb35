/*
 * Touch listener that paints the touched view with the menu highlight color while a gesture is in
 * progress and paints it white when the gesture ends.
 */
package com.caldenor.prisaria;

import android.view.MotionEvent;
import android.view.View;

public final class HighlightOnTouch implements View.OnTouchListener {
    public final CommentPostActivity activity;

    public HighlightOnTouch(CommentPostActivity commentPostActivity) {
        this.activity = commentPostActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL; down and move events fall through to the
        // highlight below. Returning false lets the event go on to the view's own click handling.
        if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            view.setBackgroundColor(this.activity.getResources().getColor(R.color.white));
            return false;
        }
        view.setBackgroundColor(this.activity.getResources().getColor(R.color.background_menu_highlight));
        return false;
    }
}
