package com.caldenor.prisaria;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.log.DebugUtils;

import java.util.ArrayList;

/**
 * A pager over a prebuilt list of views that must be set before use. Each page object is its own
 * view, so isViewFromObject matches by identity.
 */
public final class PagerViewAdapter extends PagerAdapter {

    public ArrayList views;

    public PagerViewAdapter() {
    }

    @Override
    public final void destroyItem(ViewGroup pager, int index, Object object) {
        pager.removeView((View) views.get(index));
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup pager, int index) {
        // The view is inserted at index 0 and returned itself, which is what isViewFromObject's identity test
        // expects.
        pager.addView((View) views.get(index), 0);
        DebugUtils.ensureReady();
        return views.get(index);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
