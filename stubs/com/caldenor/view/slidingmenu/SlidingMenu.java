package com.caldenor.view.slidingmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stands in for jfeinstein10's SlidingMenu (not served), as the app's copy under this package is
 * used: a menu behind the activity's content, shown by sliding the content to the right and hidden
 * by sliding it back. The menu opens when asked to (viewAbove.setCurrentItem(0, true)); a tap on
 * the content while it shows closes it.
 */
public class SlidingMenu extends FrameLayout {
    /** Read by MultiplexAdapter's page-change branch; no value is set here. */
    public static int c;

    /** The content view; viewPager names the same view. */
    public final CustomViewAbove viewAbove;
    public final CustomViewAbove viewPager;
    public final CustomViewBehind viewBehind;
    /** The last scroll state reported to the menu's state listeners. */
    public int state;
    public Object primaryStateListener;
    public Object secondaryStateListener;
    private int touchModeAbove;

    public interface OnOpenListener {
        void onOpen();
    }

    public SlidingMenu(Context context) {
        super(context);
        viewBehind = new CustomViewBehind(context);
        viewAbove = new CustomViewAbove(context);
        viewPager = viewAbove;
        viewAbove.setBehind(viewBehind);
        viewBehind.setChildrenEnabled(false);
        addView(viewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(viewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view the content sits in; an overlay tagged "OverlayView" can be added over it. */
    public static ViewGroup getContainer(SlidingMenu menu) {
        return menu.viewAbove;
    }

    public void addOverlayView(Context context) {
        View overlay = new View(context);
        overlay.setTag("OverlayView");
        viewAbove.addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View content) {
        viewAbove.removeAllViews();
        viewAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        viewBehind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, viewBehind, true);
    }

    /** The width of the content left in view while the menu shows, in pixels. */
    public void setBehindOffset(int offset) {
        viewAbove.behindOffset = offset;
        LayoutParams params = (LayoutParams) viewBehind.getLayoutParams();
        params.rightMargin = offset;
        viewBehind.setLayoutParams(params);
    }

    /** Fading of the menu while it slides; the menu here shows without fading. */
    public void setFadeDegree(float degree) {
    }

    /** 0 margin, 1 full screen, 2 none: with 2 the content cannot be slid by touch. */
    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
        viewAbove.slidingEnabled = mode != 2;
    }

    public void setSlidingEnabled(boolean enabled) {
        viewAbove.slidingEnabled = enabled && touchModeAbove != 2;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        viewAbove.openListener = listener;
    }

    public boolean isMenuShowing() {
        return viewAbove.getCurrentItem() == 0;
    }

    public void showMenu(boolean animate) {
        viewAbove.setCurrentItem(0, animate);
    }

    public void showContent(boolean animate) {
        viewAbove.setCurrentItem(1, animate);
    }

    /** Shows the menu (true) or the content (false), sliding. */
    public void setMenuOpen(boolean open) {
        viewAbove.setCurrentItem(open ? 0 : 1, true);
    }
}
