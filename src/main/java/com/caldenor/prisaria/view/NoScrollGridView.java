/*
 * GridView that reports its full content height when measured, so it never needs to scroll itself.
 */
package com.caldenor.prisaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import kotlin.jvm.internal.Intrinsics;

public final class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Measure with a very large AT_MOST height so every row is laid out without scrolling
    @Override
    public void onMeasure(int i, int i2) {
        // 536870911 is Integer.MAX_VALUE >> 2, a size that fits in a MeasureSpec, and
        // Integer.MIN_VALUE equals MeasureSpec.AT_MOST; the width spec i passes through unchanged.
        super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    }

    public NoScrollGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
    }

    public NoScrollGridView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
    }
}
