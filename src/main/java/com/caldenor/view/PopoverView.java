/*
 * Draws a filled isosceles triangle centred horizontally in the view, pointing up or down. The
 * styled attributes set its base width, its colour and its direction. The base spans popoverWidth
 * pixels along one edge and the apex touches the middle of the opposite edge.
 */
package com.caldenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.caldenor.library.R;
import display.DisplayUtils;

public class PopoverView extends View {

    public int popoverWidth;
    public Paint paint;
    public Path path;
    public boolean isUpwards;

    public PopoverView(Context context) {
        this(context, null);
    }

    public PopoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PopoverView,
                0, 0
        );
        // This fallback colour stays in effect when the popoverColor attribute is absent.
        int popoverColor = -1;
        try {
            // When the attribute is absent the width is 0, so the base collapses to a point and
            // the triangle has no area.
            popoverWidth = a.getDimensionPixelSize(R.styleable.PopoverView_popoverWidth, 0);
            popoverColor = a.getColor(R.styleable.PopoverView_popoverColor, popoverColor);
            isUpwards = a.getBoolean(R.styleable.PopoverView_isUpwards, true);
        } finally {
            // The finally block recycles the TypedArray even if a read throws.
            a.recycle();
        }

        paint = new Paint();
        path = new Path();
        paint.setAntiAlias(true);
        paint.setColor(popoverColor);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DisplayUtils.dpToPx(getResources(), 1));
        paint.setDither(true);
        path.reset();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = popoverWidth;
        if (isUpwards) {
            // With isUpwards true, the apex is at the top centre and the base lies on the bottom
            // edge. For example, a 100 by 20 view with popoverWidth 40 gives an apex at (50,0) and
            // base corners at (30,20) and (70,20). All of this uses integer division, so odd sizes
            // round down.
            path.moveTo(getWidth() / 2, 0);
            path.lineTo(getWidth() / 2 - width / 2, getHeight());
            path.lineTo(getWidth() / 2 + width / 2, getHeight());
            path.lineTo(getWidth() / 2, 0);
        } else {
            path.moveTo(getWidth() / 2, getHeight());
            path.lineTo(getWidth() / 2 - width / 2, 0);
            path.lineTo(getWidth() / 2 + width / 2, 0);
            path.lineTo(getWidth() / 2, getHeight());
        }
        canvas.drawPath(path, paint);
    }
}
