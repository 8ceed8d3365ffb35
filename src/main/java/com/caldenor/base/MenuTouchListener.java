/*
 * Highlights a menu row with background_menu_highlight while pressed and resets it to white on UP
 * or CANCEL, reading colours through the presenter's context. Returning false keeps click handling
 * active.
 */
package com.caldenor.base;

import android.view.MotionEvent;
import android.view.View;

import com.caldenor.library.R;

public final class MenuTouchListener implements View.OnTouchListener {
    public final BaseMenuPresenter menu;

    public MenuTouchListener(BaseMenuPresenter menu) {
        this.menu = menu;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) { 
        // Only the final actions reset the colour; DOWN and each MOVE repaint the highlight.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setBackgroundColor(BaseMenuPresenter.getContext(this.menu).getResources().getColor(R.color.white));
        }
        else {
            view.setBackgroundColor(BaseMenuPresenter.getContext(this.menu).getResources().getColor(R.color.background_menu_highlight));
        }
        return false;
    }
}
