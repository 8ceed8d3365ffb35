package com.caldenor.view.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stands in for SlidingMenu's CustomViewAbove (jfeinstein10 SlidingMenu, not served): the content,
 * which slides right to show the menu. Item 0 is the menu, item 1 the content. While the menu shows,
 * a tap on the content closes it.
 */
public class CustomViewAbove extends FrameLayout {
    private static final int DURATION = 250;

    /** The menu under this view; viewBehind and q name the same view. */
    public CustomViewBehind viewBehind;
    public CustomViewBehind q;
    /** How much of the content stays in view while the menu shows, in pixels. */
    int behindOffset;
    boolean slidingEnabled = true;
    /** Told when the menu opens. */
    SlidingMenu.OnOpenListener openListener;
    private int currentItem = 1;

    public CustomViewAbove(Context context) {
        super(context);
    }

    void setBehind(CustomViewBehind behind) {
        viewBehind = behind;
        q = behind;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        boolean opening = item == 0 && currentItem != 0;
        currentItem = item == 0 ? 0 : 1;
        float target = currentItem == 0 ? Math.max(0, getWidth() - behindOffset) : 0f;
        animate().cancel();
        if (smoothScroll) {
            animate().translationX(target).setDuration(DURATION).start();
        } else {
            setTranslationX(target);
        }
        if (viewBehind != null) {
            viewBehind.setChildrenEnabled(currentItem == 0);
        }
        if (opening && openListener != null) {
            openListener.onOpen();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return currentItem == 0 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentItem == 0) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && slidingEnabled) {
                setCurrentItem(1, true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
