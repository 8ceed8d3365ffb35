package com.caldenor.prisaria;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.log.DebugUtils;

import java.util.ArrayList;

/**
 * A pager over a prebuilt list of views that must be set before use. Each page object is its own
 * view, so g matches by identity.
 */
public final class PagerViewAdapter extends s1.a_2 {

    public ArrayList views;

    public PagerViewAdapter() {
    }

    @Override
    public final void a(ViewPager pager, int index, Object object) {
        pager.removeView((View) views.get(index));
    }

    @Override
    public final int c() {
        return views.size();
    }

    @Override
    public final Object f(ViewPager pager, int index) {
        // The view is inserted at index 0 and returned itself, which is what g's identity test
        // expects.
        pager.addView((View) views.get(index), 0);
        DebugUtils.ensureReady();
        return views.get(index);
    }

    @Override
    public final boolean g(View view, Object object) {
        return view == object;
    }

}
