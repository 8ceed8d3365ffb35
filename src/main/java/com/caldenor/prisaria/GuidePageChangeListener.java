/*
 * Drives the launcher's guide pager. It updates the page dots and the action button label as pages
 * are selected, and uses flags on LauncherActivity to notice when the user has come to rest on the
 * last page. onPageSelected sets singlePage on the last page (pageCount - 1) and clears both
 * singlePage and hasProxyData on any other. onPageScrollStateChanged sets hasProxyData once
 * scrolling goes idle while singlePage is set. onPageScrolled then, resting exactly on the last
 * page with hasProxyData set, marks isLaunchReady once and calls gotoMain if noGuides is set.
 */
package com.caldenor.prisaria;

import com.caldenor.network.beans.ShoppingGuideBean;

import java.util.ArrayList;

import app.log.DebugUtils;
import androidx.viewpager.widget.ViewPager;

public final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    public final LauncherActivity activity;
    /**
     * Supplies one action per page for the button label; it may hold fewer entries than there are
     * pages.
     */
    public final ArrayList guides;
    /**
     * Number of pages in the pager; index pageCount - 1 is the one treated as the last page.
     */
    public final int pageCount;

    public GuidePageChangeListener(LauncherActivity launcherActivity, ArrayList guides, int pageCount) {
        this.activity = launcherActivity;
        this.guides = guides;
        this.pageCount = pageCount;
    }

    @Override  // ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE; settling only counts after the last page has
        // been selected.
        if(this.activity.singlePage && state == 0) {
            this.activity.hasProxyData = true;
        }
    }

    @Override  // ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        LauncherActivity launcherActivity = this.activity;
        // Records the leftmost visible page position on every scroll callback, including mid-swipe
        // ones.
        launcherActivity.pendingCount = position;
        // A zero offset and zero pixel offset mean the pager rests exactly on the page, and the
        // isLaunchReady check lets the block run only once. Example: with pageCount 5, resting on
        // position 4 after the idle event sets the flag, while resting on position 3 does nothing.
        if(position == this.pageCount - 1 && offset == 0.0f && offsetPixels == 0 && launcherActivity.hasProxyData && !launcherActivity.isLaunchReady) {
            // gotoMain is called only when noGuides is set; otherwise only the ready flag changes.
            if(launcherActivity.noGuides) {
                launcherActivity.gotoMain(launcherActivity.connectServer);
            }
            launcherActivity.isLaunchReady = true;
        }
    }

    @Override  // ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        DebugUtils.ensureReady();
        LauncherActivity launcherActivity = this.activity;
        // Highlight the dot of the selected page and reset its neighbours
        switch(position) {
            case 0: {
                launcherActivity.pageDot0.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page_now));
                launcherActivity.pageDot1.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                break;
            }
            case 1: {
                launcherActivity.pageDot1.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page_now));
                launcherActivity.pageDot0.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                launcherActivity.pageDot2.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                break;
            }
            case 2: {
                launcherActivity.pageDot2.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page_now));
                launcherActivity.pageDot1.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                launcherActivity.pageDot3.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                break;
            }
            case 3: {
                launcherActivity.pageDot3.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page_now));
                launcherActivity.pageDot4.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                launcherActivity.pageDot2.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                break;
            }
            case 4: {
                launcherActivity.pageDot4.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page_now));
                launcherActivity.pageDot3.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                launcherActivity.pageDot5.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                break;
            }
            case 5: {
                launcherActivity.pageDot5.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page_now));
                launcherActivity.pageDot4.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                launcherActivity.pageDot6.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                break;
            }
            case 6: {
                launcherActivity.pageDot6.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page_now));
                launcherActivity.pageDot5.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                launcherActivity.pageDot7.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                break;
            }
            case 7: {
                launcherActivity.pageDot7.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page_now));
                launcherActivity.pageDot6.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                launcherActivity.pageDot8.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                break;
            }
            case 8: {
                launcherActivity.pageDot8.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page_now));
                launcherActivity.pageDot7.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                launcherActivity.pageDot9.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                break;
            }
            case 9: {
                launcherActivity.pageDot9.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page_now));
                launcherActivity.pageDot8.setImageDrawable(launcherActivity.getResources().getDrawable(R.drawable.page));
                break;
            }
            default: {
                break;
            }
        }
        // The bounds check skips pages that have no guide entry instead of throwing; the label
        // text comes from getActionLabel applied to that guide's action.
        if(launcherActivity.actionButton != null && !this.guides.isEmpty() && position < this.guides.size()) {
            launcherActivity.actionButton.setText(launcherActivity.getActionLabel(((ShoppingGuideBean)this.guides.get(position)).getAction()));
        }
        // Reaching the last page arms singlePage without clearing hasProxyData; selecting any
        // other page clears both, so the idle event has to happen again after returning.
        if(position == this.pageCount - 1) {
            launcherActivity.singlePage = true;
            return;
        }
        launcherActivity.hasProxyData = false;
        launcherActivity.singlePage = false;
    }
}
