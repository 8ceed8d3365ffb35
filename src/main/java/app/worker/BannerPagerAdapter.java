/*
 * Pager adapter over a prebuilt list of ImageViews, where each page object is the view itself.
 */
package app.worker;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class BannerPagerAdapter extends PagerAdapter {
    public final ArrayList images;

    /**
     * Views stay attached; instantiateItem detaches and re-adds them when needed.
     */
    @Override
    public final void destroyItem(ViewGroup viewPager, int position, Object object) {
    }

    @Override
    public final int getCount() {
        return this.images.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewPager, int position) {
        // A view can have only one parent, so it is detached from any earlier container before it
        // is added.
        View view = (ImageView)this.images.get(position);
        ViewParent parent = view.getParent();
        if(parent != null) {
            ((ViewGroup)parent).removeView(view);
        }
        viewPager.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public BannerPagerAdapter(ArrayList imageList) {
        this.images = imageList;
    }
}
