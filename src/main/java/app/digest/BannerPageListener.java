/*
 * Reacts to page changes of two pagers owned by a BuffetFragment, chosen by mode: mode 0 serves
 * the tab pager and any other mode serves the banner pager. For tab pages it swaps in the per-tab
 * scroll offset that HeaderScrollListener accumulates, then puts the banner, tabs and content back
 * into their expanded layout. For banner pages it starts delayed-message threads near the ends,
 * posts codes to the fragment's autoScrollHandler and refreshes the adapter. Drag and idle states
 * then pause or rearm that handler.
 */
package app.digest;

import android.os.Message;

import androidx.viewpager.widget.ViewPager;

import app.account2.RegionConfig;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

public final class BannerPageListener implements OnPageChangeListener {

    public final int mode;
    public final BuffetFragment host;

    public BannerPageListener(BuffetFragment fragment, int mode) {
        this.mode = mode;
        host = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        final BuffetFragment host = this.host;
        switch (mode) {
            case 0:
                // 切換分頁時保存並還原各頁的捲動位置, 並展開頂部區塊
                if (RegionConfig.hasBannerInBuffetStore(com.facebook.login.ProxySettings.getOptions(host.context))) {
                    // The leaving tab's offset must be stored under the old tabIndex before
                    // tabIndex moves to the current item, or it would be saved under the new tab.
                    host.pageFetched.set(host.tabIndex, host.scrolloffset);
                    host.tabIndex = host.viewPager2.getCurrentItem();
                    host.scrolloffset = host.pageFetched.get(host.viewPager2.getCurrentItem());
                    host.appBar.setExpanded(true);
                    host.bannerPager.getLayoutParams().height = host.height;
                    host.bannerPager.setY(0);
                    host.slidingTabs.setY(host.bannerPager.getHeight());
                    int height = host.bannerPager.getHeight();
                    host.viewPager2.setY(host.slidingTabs.getHeight() + height);
                }
                break;
            default:
                // Only the second page and the second-to-last page start a thread; with six
                // banners those are positions 1 and 4.
                if (position == 1) {
                    Thread thread = new Thread(new DelayedMessageTask(this, 0));
                    thread.start();
                } else if (position == host.banners.length - 2) {
                    Thread thread = new Thread(new DelayedMessageTask(this, 1));
                    thread.start();
                }
                host.autoScrollHandler.sendMessage(Message.obtain(host.autoScrollHandler,
                        4, position , 0));
                host.autoScrollHandler.sendEmptyMessage(3);
                host.bannerPager.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        final BuffetFragment host = this.host;
        switch (mode) {
            case 0:
                break;
            default:
                switch(state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        host.autoScrollHandler.sendEmptyMessage(2);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Idle posts message 1 after 5000 ms, while the settling state posts
                        // nothing.
                        host.autoScrollHandler.sendEmptyMessageDelayed(1, 5000L);
                }
                break;
        }
    }
}
