/*
 * Stateless touch listener that paints a view gt_green while pressed and clears it on UP or
 * CANCEL, reading the colour from the view's own context. Returning false keeps the event flowing
 * to click handlers.
 */
package com.caldenor.base;

import android.view.MotionEvent;
import android.graphics.Color;
import android.view.View;

import com.caldenor.library.R;

public final class GreenHighlightTouchListener implements View.OnTouchListener {
    public GreenHighlightTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_CANCEL && event.getAction() != MotionEvent.ACTION_UP) {
            view.setBackgroundColor(view.getContext().getResources().getColor(R.color.gt_green));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
       
        return false;
    }
}
