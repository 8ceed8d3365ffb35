/*
 * Swaps the toolbar's delete-search icon to its pressed image while touched and back to the normal
 * image on UP or CANCEL. Returning false lets the click listener still run.
 */
package com.caldenor.base;

import android.view.MotionEvent;
import android.view.View;

import com.caldenor.library.R;

public final class SearchDeleteTouchListener implements View.OnTouchListener {
    public final BaseGlobalToolBar toolBar;

    public SearchDeleteTouchListener(BaseGlobalToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
	   	if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			this.toolBar.deleteSearchIcon.setImageResource(R.drawable.search_delete);
	    }
		else {
			this.toolBar.deleteSearchIcon.setImageResource(R.drawable.search_delete_r);
		}
        return false;
    }
}
