package pager;

import androidx.viewpager.widget.ViewPager;

/**
 * DeferredTask kind 3's target: the holder of a three-page pager (container.pager), which that task
 * turns to page 0, 1 or 2 without animation.
 */
public final class PagerHolder {
    public final Container container;

    public PagerHolder(ViewPager pager) {
        this.container = new Container(pager);
    }

    public static final class Container {
        public final ViewPager pager;

        public Container(ViewPager pager) {
            this.pager = pager;
        }
    }
}
