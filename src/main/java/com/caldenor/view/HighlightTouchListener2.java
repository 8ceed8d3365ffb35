/*
 * Touch listener that gives a view a highlight background while pressed and returns it to white
 * when the touch ends; both variants behave the same.
 */
package com.caldenor.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.caldenor.library.R;

public final class HighlightTouchListener2 implements View.OnTouchListener {
    public final int variant;
    public final FinishBookRatingDialogActivity activity;

    public HighlightTouchListener2(FinishBookRatingDialogActivity finishBookRatingDialogActivity, int i) {
        this.variant = i;
        this.activity = finishBookRatingDialogActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Context context = this.activity;
        switch (this.variant) {
            case 0:
                // Action 1 is ACTION_UP and 3 is ACTION_CANCEL, so a cancelled touch also clears
                // the highlight; any other action, such as ACTION_DOWN or ACTION_MOVE, sets it.
                if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
                    view.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {
                    view.setBackgroundColor(context.getResources().getColor(R.color.background_menu_highlight));
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            default:
                if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
                    view.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {
                    view.setBackgroundColor(context.getResources().getColor(R.color.background_menu_highlight));
                }
                return false;
        }
    }
}
