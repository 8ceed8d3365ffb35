/*
 * Moves a BuffetFragment's banner, tab strip and content pager as its list scrolls, so the header
 * collapses with the content. onScrolled adds each dy to the fragment's shared scrolloffset, which
 * BannerPageListener saves and restores per tab, and then places the views. onScrollStateChanged
 * uses the last dy and the first child's top to snap the header open when scrolling stops at the
 * top. Every animator has zero duration, so each one sets its position at once.
 */
package app.digest;

import android.animation.ObjectAnimator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.RegionConfig;

public final class HeaderScrollListener extends RecyclerView.OnScrollListener {
    public final BuffetFragment host;
    public int firstChildTop;
    public int lastDy;

    public HeaderScrollListener(BuffetFragment host) {
        this.host = host;
        firstChildTop = 0;
        lastDy = 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        BuffetFragment host = this.host;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // This fires only when the first child's top is 0 and the last scroll was upward. It
            // restores the fully expanded layout: tabs at pending, banner at 0, content right
            // below the tabs.
            if (firstChildTop == 0 && lastDy < 0) {
                ObjectAnimator animTabs = ObjectAnimator.ofFloat(host.slidingTabs, "Y",
                        host.slidingTabs.getY(), host.pending);
                animTabs.setDuration(0); // 执行时间
                animTabs.start();

                ObjectAnimator animPager = ObjectAnimator.ofFloat(host.bannerPager, "Y",
                        host.bannerPager.getY(), 0);
                animPager.setDuration(0); // 执行时间
                animPager.start();

                ObjectAnimator animListView = ObjectAnimator.ofFloat(host.viewPager2, "Y",
                        host.viewPager2.getY(), host.pending + host.slidingTabs.getMeasuredHeight());
                animListView.setDuration(0); // 执行时间
                animListView.start();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        BuffetFragment host = this.host;
        host.scrolloffset += dy;
        lastDy = dy;

        // The offset and lastDy are recorded before these checks, so the count stays current even
        // when no repositioning happens.
        if (!RegionConfig.hasBannerInBuffetStore(com.facebook.login.ProxySettings.getOptions(host.context)))
            return;

        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
            return;

        if (recyclerView.getLayoutManager().findViewByPosition(((LinearLayoutManager) recyclerView.getLayoutManager())
                .findFirstVisibleItemPosition()) == null)
            return;

        firstChildTop = recyclerView.getLayoutManager().findViewByPosition(((LinearLayoutManager)
                recyclerView.getLayoutManager()).findFirstVisibleItemPosition()).getTop();

        // pending is filled from the fragment's height the first time it is found still at 0.
        if (host.pending == 0)
            host.pending = host.height;
        // offset always equals -scrolloffset. With pending 600 and scrolloffset 200, 400 lies in
        // 0..600, so the tabs go to Y 400, the banner to Y -200 and the content to 400 plus the
        // tabs' height.
        int offset = host.pending - host.scrolloffset - host.pending;
        if (host.pending - host.scrolloffset >= 0 && (host.pending - host.scrolloffset) <= host.pending) {
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(host.slidingTabs, "Y",
                    offset + host.pending, offset + host.pending);
            anim1.setDuration(0);
            anim1.start();

            ObjectAnimator animImg= ObjectAnimator.ofFloat(host.bannerPager, "Y",
                    offset, offset);
            animImg.setDuration(0);
            animImg.start();

            host.viewPager2.setTranslationY(host.pending + offset + host.slidingTabs.getMeasuredHeight());
            host.bannerLoaded = false;
        } else {
            // Past the header range, only a downward scroll with a nonzero first child top pins
            // the tabs at 0 and hides the banner above the top by its layout height.
            if (firstChildTop != 0 && dy > 0) {
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(host.slidingTabs, "Y",
                        0, 0);
                anim1.setDuration(0);
                anim1.start();

                ObjectAnimator animImg= ObjectAnimator.ofFloat(host.bannerPager, "Y",
                        -host.bannerPager.getLayoutParams().height,
                        -host.bannerPager.getLayoutParams().height);
                animImg.setDuration(0);
                animImg.start();

                host.viewPager2.setTranslationY(0);
                host.bannerLoaded = true;
            }
        }
    }
}
