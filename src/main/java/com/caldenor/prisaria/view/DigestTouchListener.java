/*
 * Routes touch events to static handlers on DigestTTSPopUpView, passing the popup it was built
 * with. Mode 0 goes to onNavigationTouch and any other mode goes to onActionBarTouch.
 */
package com.caldenor.prisaria.view;

import android.view.MotionEvent;
import android.view.View;

public final class DigestTouchListener implements View.OnTouchListener {

    public final DigestTTSPopUpView digestPopUpView;
    public final int touchMode;

    public DigestTouchListener(DigestTTSPopUpView popUpView, int mode){
        this.digestPopUpView = popUpView;
        this.touchMode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (touchMode){
            case 0:
                // The handler's boolean is returned as is, and it tells Android whether the touch
                // was consumed.
                return DigestTTSPopUpView.onNavigationTouch(digestPopUpView, v,event);
            default:
                return DigestTTSPopUpView.onActionBarTouch(digestPopUpView, v,event);
        }
    }
}
