package com.google.android.material.datepicker;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * The smooth scroller CenterLayoutManager starts: it brings the target item to the middle of the
 * list. kind 1 is the only kind the app creates.
 */
public final class CenterSmoothScroller extends LinearSmoothScroller {
    public final int kind;

    public CenterSmoothScroller(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }
}
