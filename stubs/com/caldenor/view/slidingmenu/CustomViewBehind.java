package com.caldenor.view.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stands in for SlidingMenu's CustomViewBehind (jfeinstein10 SlidingMenu, not served): the menu
 * that the content slides away from. While its children are disabled it takes no touches.
 */
public class CustomViewBehind extends FrameLayout {
    private boolean childrenEnabled = true;

    public CustomViewBehind(Context context) {
        super(context);
    }

    public void setChildrenEnabled(boolean enabled) {
        childrenEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !childrenEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !childrenEnabled;
    }
}
