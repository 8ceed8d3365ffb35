/*
 * Keeps a SlidingTabLayout's tab strip in step with a ViewPager: scroll progress moves the strip's
 * indicator and scrolls the tab row, and each event is then passed on to the layout's own
 * pageChangeListener when one is set. The last scroll state is stored so that onPageSelected only
 * snaps the indicator while the pager is idle, leaving drags and settling to onPageScrolled.
 */
package tabs;

import android.view.View;

import com.caldenor.prisaria.slidingtab.SlidingTabLayout;

import androidx.viewpager.widget.ViewPager;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final SlidingTabLayout tabLayout;
    public int scrollState;

    public TabPageChangeListener(SlidingTabLayout layout) {
        this.tabLayout = layout;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        SlidingTabLayout tabLayout = this.tabLayout;
        int tabCount = tabLayout.tabStrip.getChildCount();
        // An empty strip or a position outside its children is dropped entirely, including the
        // forward to the outer listener.
        if (tabCount != 0 && position >= 0 && position < tabCount) {
            TabStrip tabStrip = tabLayout.tabStrip;
            tabStrip.selectedPosition = position;
            tabStrip.selectionOffset = positionOffset;
            tabStrip.invalidate();
            View selectedTitle = tabStrip.getChildAt(position);
            // The scroll offset follows the swipe fraction of the current tab's width:
            // positionOffset 0.5 on a 200 px tab passes 100.
            int offset = selectedTitle != null
                    ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            tabLayout.scrollToTab(position, offset);
            if (tabLayout.pageChangeListener != null) {
                tabLayout.pageChangeListener.onPageScrolled(position, positionOffset,
                                                            positionOffsetPixels);
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE; during a drag or settle, onPageScrolled already
        // moves the indicator, so snapping here would make it jump.
        if (scrollState == 0) {
            TabStrip tabStrip = tabLayout.tabStrip;
            tabStrip.selectedPosition = position;
            tabStrip.selectionOffset = 0f;
            tabStrip.invalidate();
            tabLayout.scrollToTab(position, 0);
        }
        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Stored before forwarding so the next onPageSelected sees the current state.
        scrollState = state;
        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
