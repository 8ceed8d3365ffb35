package com.caldenor.quadero.view;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The page strip's layout manager: a linear layout (0 horizontal, 1 vertical) whose smooth scrolls
 * run faster than the default, so a jump across many pages does not crawl.
 */
public class FastScrollLinearLayoutManager extends LinearLayoutManager {
    /** Milliseconds per inch; the default scroller takes 25. */
    private static final float MILLISECONDS_PER_INCH = 10f;

    public FastScrollLinearLayoutManager(int orientation) {
        // LinearLayoutManager keeps no reference to the context.
        super(null, orientation, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
