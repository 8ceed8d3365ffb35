/*
 * Gives a search clear icon a pressed look. Any touch event, moves included, shows the pressed
 * image, and ACTION_UP (1) or ACTION_CANCEL (3) restores the normal one. Returning false never
 * consumes the event, so the view's own click handling still runs.
 */
package com.caldenor.prisaria;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class SearchClearTouchListener implements View.OnTouchListener {

    public final ImageView clearIcon;

    public SearchClearTouchListener(ImageView imageView) {
        this.clearIcon = imageView;
    }

    @Override  // android.view.View$OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Released or cancelled touches restore the normal icon
        if(motionEvent.getAction() == 3 || motionEvent.getAction() == 1) {
            this.clearIcon.setImageResource(R.drawable.search_delete);
            return false;
        }
        this.clearIcon.setImageResource(R.drawable.search_delete_r);
        return false;
    }
}
