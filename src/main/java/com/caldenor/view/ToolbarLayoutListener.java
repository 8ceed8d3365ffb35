/*
 * Places a toolbar's memory marker over its seek bar once layout has run, then refreshes the
 * marker from the current progress.
 */
package com.caldenor.view;

import android.view.ViewTreeObserver;

import app.util2.AppUtils;
import kotlin.Pair;

public final class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ReaderBottomToolbar toolbar;
    public final int index;
    public ToolbarLayoutListener(ReaderBottomToolbar toolbar, int index) {
        this.toolbar = toolbar;
        this.index = index;
    }
    @Override
    public final void onGlobalLayout() {
        // Unregisters first, so each registration runs only once even though later layouts would
        // fire it again.
        toolbar.memoryPoint.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (toolbar.memoryPoint == null) {
            return;
        }
        toolbar.seekBar.getLocationInWindow(toolbar.screenLocation);
        Pair pos = toolbar.computeMemoryPointPos(index);
        if (pos == null) {
            return;
        }
        toolbar.setGlobalFirstSeekBarPos(pos);
        // Centers the marker on the computed x and sets it 1 dp below y; an x of 200 with a 24 px
        // wide marker gives 188.
        int x = ((Integer)pos.getFirst()).intValue() - toolbar.memoryPoint.getMeasuredWidth() / 2;
        int y = ((Integer)pos.getSecond()).intValue() + (int)AppUtils.dpToPx(toolbar.seekBar.getContext(), 1.0F);
        toolbar.memoryPoint.setTranslationX((float)x);
        toolbar.memoryPoint.setTranslationY((float)y);
        toolbar.updateMemoryPoint(toolbar ,toolbar.getProgress());
    }
}
