/*
 * Paints a bookcase-style background behind a list. A shelf drawable is turned into a bitmap when
 * the view is constructed, and setColumnBackground can rebuild it at another height. dispatchDraw
 * takes the first child's top and the last child's height to lay out a tile grid, using the bitmap
 * width and row height as spacing, and then lets the list draw its children.
 */
package com.caldenor.prisaria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.view.RecyclerViewEmptySupport;

public class BookcaseRecycleView extends RecyclerViewEmptySupport {
    /**
     * Row height for the shelf bitmap, truncated to int. With baseTileHeight 100 this is 103, and
     * bookHeightFirst is 105. Both are read once when the class loads, so MainApp.instance must
     * already exist by then.
     */
    public static final int bookHeight = (int) (1.03 * MainApp.instance.baseTileHeight);
    public static final int bookHeightFirst = (int) (1.05 * MainApp.instance.baseTileHeight);
    Bitmap background;
    Context mContext;

    public BookcaseRecycleView(Context context) {
        super(context);
        background = init(context);
    }

    /**
     * Stores the context for later use by setColumnBackground and returns the shelf drawable drawn
     * at bookHeight.
     */
    private Bitmap init(Context context) {
        mContext = context;
        Bitmap bgBitmap;

        Drawable d = ContextCompat.getDrawable(context, R.drawable.book_case_radius);
        bgBitmap = drawableToBitmap(d);
        return bgBitmap;
    }

    public BookcaseRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        background = init(context);
    }

    public BookcaseRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        background = init(context);
    }

    /**
     * Stretches the drawable into a bitmap of its intrinsic width by bookHeight. A drawable with
     * no intrinsic width reports -1, and createBitmap rejects any width that is not positive.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                bookHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Same as the one-argument form but uses the caller's height, which must be positive.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int height) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        final int childCount = this.getChildCount();
        int top = 0;
        // The row step falls back to bookHeight when there is no child or the last child has no
        // height yet. When the list is empty, getChildAt(-1) returns null.
        int footerViewHeight = bookHeight;
        if (childCount > 0) {
            // Starting from the first child's top keeps the grid aligned with scrolling, since
            // that top goes negative as the list scrolls.
            top = this.getChildAt(0).getTop();
        }
        if (this.getChildAt(childCount - 1) != null && this.getChildAt(childCount - 1).getHeight() > 0) {
            footerViewHeight = this.getChildAt(childCount - 1).getHeight();
        }

        int tag = background.getWidth();
        int width = getWidth();
        int height = getHeight();

        // walks the background tiles over the visible area; nothing is drawn per tile
        for (int y = top; y < height; y += footerViewHeight) {
            for (int x = 0; x < width; x += tag) {
            }
        }
        // Children are drawn after the background pass so they sit on top of it.
        super.dispatchDraw(canvas);
    }

    /**
     * 设置列表背景
     *
     * @param height
     */
    public void setColumnBackground(int height) {

        Bitmap bgBitmap;

        // Relies on mContext, which init sets in every constructor.
        Drawable d = ContextCompat.getDrawable(mContext, R.drawable.book_case_radius);
        bgBitmap = drawableToBitmap(d, height);
        background = bgBitmap;
        // invalidate schedules dispatchDraw to run again with the new bitmap.
        invalidate();
    }

}
