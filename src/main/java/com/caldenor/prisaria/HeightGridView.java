/*
 * A GridView that, when its layout height is WRAP_CONTENT (-2), measures with the largest
 * MeasureSpec size (0x1FFFFFFF) in AT_MOST mode (Integer.MIN_VALUE), so every row is measured and
 * the grid takes its full content height instead of clipping to one scroll window.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class HeightGridView extends GridView {
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content height, measure tall enough to show every row
        if (this.getLayoutParams().height == -2) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public HeightGridView(Context context) {
        super(context);
    }

    public HeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
