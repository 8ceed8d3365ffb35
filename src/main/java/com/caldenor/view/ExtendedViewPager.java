/*
 * Lets touch paging be switched off through pagingEnabled while the pager stays usable from code.
 * The QuadeRo that owns it is reachable through quadeRo.
 */
package com.caldenor.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.caldenor.quadero.view.QuadeRo;

/**
 * ViewPager whose swiping can be turned off; page changes made in code still work.
 */
public class ExtendedViewPager extends ViewPager {
    public boolean pagingEnabled = true;
    public Dialog volumeKeyDialog;
    public QuadeRo quadeRo;

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while paging is off ViewPager never receives the event and
        // cannot start or continue a drag.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here means the pager never claims a gesture from its children while
        // paging is off.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
