/*
 * Turns horizontal drags on the banner carousel into one-page steps of its pager, wrapping at both
 * ends. ACTION_DOWN records the start x; ACTION_UP measures the drag and, past 100 pixels, moves
 * the pager and syncs the fragment's currentPage. On tablets, scrollRunnable is removed from the
 * outgoing page's image and re-posted on the incoming one.
 */
package app.digest;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class CarouselTouchListener implements View.OnTouchListener {
    public final HomeFragment owner;
    /**
     * X of the last ACTION_DOWN, kept between events so ACTION_UP can measure the drag.
     */
    public float downX = 0f;

    public CarouselTouchListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        HomeFragment f = owner;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        int action2 = event.getAction();
        if (action2 == MotionEvent.ACTION_UP) {
            int item = f.bannerPager.getCurrentItem();
            float distance = Math.abs(event.getX() - downX);
            // Drags under 100 pixels fall through to return false, leaving the event to the pager
            // and other handlers.
            if (distance >= 100f) {
                if (event.getX() - downX >= 100f) {
                    // Swipe to the right: go back one page, wrapping from the first page to the end
                    if (item == 0) {
                        // Setting item to the page count makes the step below land on the last
                        // page: with 5 pages, item 0 becomes 5 and the pager goes to 4.
                        item = f.bannerPager.getAdapter().getCount();
                    }
                    if (f.currentPage < f.bannerPages.size() && f.isTablet) {
                        ((ImageView) f.bannerPages.get(f.currentPage)).removeCallbacks(f.scrollRunnable);
                    }
                    f.bannerPager.setCurrentItem(item - 1);
                    f.currentPage = item - 1;
                    if (f.currentPage < f.bannerPages.size() && f.isTablet) {
                        ((ImageView) f.bannerPages.get(f.currentPage)).postDelayed(f.scrollRunnable, 200L);
                    }
                } else {
                    // Swipe to the left: go forward one page, wrapping from the last page to the start
                    if (item >= f.bannerPager.getAdapter().getCount() - 1) {
                        // With 5 pages, item 4 becomes -1 here, so the step below lands on page 0.
                        item = -1;
                    }
                    if (f.currentPage < f.bannerPages.size() && f.isTablet) {
                        ((ImageView) f.bannerPages.get(f.currentPage)).removeCallbacks(f.scrollRunnable);
                    }
                    f.bannerPager.setCurrentItem(item + 1);
                    f.currentPage = item + 1;
                    if (f.currentPage < f.bannerPages.size() && f.isTablet) {
                        ((ImageView) f.bannerPages.get(f.currentPage)).postDelayed(f.scrollRunnable, 200L);
                    }
                }
                return true;
            }
        }
        return false;
    }
}
