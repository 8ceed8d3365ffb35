/*
 * Swaps the contents button image while it is pressed and closes the settings popup when the touch
 * ends; the event is never consumed.
 */
package com.caldenor.view;

import android.view.MotionEvent;
import android.view.View;

import com.caldenor.library.R;

public final class ToolbarTouchListener implements View.OnTouchListener {
    public final ReaderBottomToolbar toolbar;

    public ToolbarTouchListener(ReaderBottomToolbar readerBottomToolbar) {
        this.toolbar = readerBottomToolbar;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP and 3 is ACTION_CANCEL: the normal drawable returns
        // and the popup is dismissed, while every other action, such as down or move, shows the
        // pressed drawable.
        if (event.getAction() == 3 || event.getAction() == 1) {
            this.toolbar.contentsButton.setImageDrawable(view.getResources().getDrawable(R.drawable.reader_contents));
            ReaderBottomToolbar readerBottomToolbar = this.toolbar;
            readerBottomToolbar.dismissPopup(readerBottomToolbar.settingPopup, readerBottomToolbar.readerType);
            // Returning false lets the view's own touch and click handling still run.
            return false;
        }
        this.toolbar.contentsButton.setImageDrawable(view.getResources().getDrawable(R.drawable.reader_contents_r));
        return false;
    }
}
