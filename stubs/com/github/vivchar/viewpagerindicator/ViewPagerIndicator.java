// Stands in for ViewPagerIndicator of vivchar's ViewPagerIndicator library (not served by the
// registry): a row of dots, one per page of the ViewPager it is set up with, the current page's
// dot filled. y is the caller's own page listener, told of each page change after the dots.
package com.github.vivchar.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerIndicator extends View {
    public ViewPager.OnPageChangeListener y;
    private int count;
    private int selected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        count = adapter == null ? 0 : adapter.getCount();
        selected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (y != null) y.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                l(ViewPagerIndicator.this, position);
                if (y != null) y.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (y != null) y.onPageScrollStateChanged(state);
            }
        });
        requestLayout();
        invalidate();
    }

    /** Marks the dot of position as the current page. */
    public static void l(ViewPagerIndicator indicator, int position) {
        indicator.selected = position;
        indicator.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dot = 8 * getResources().getDisplayMetrics().density;
        int width = (int) (count * dot * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (dot * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float step = radius * 4;
        float start = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? 0xFF555555 : 0xFFCCCCCC);
            canvas.drawCircle(start + i * step, cy, radius, paint);
        }
    }
}
