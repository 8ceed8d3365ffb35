/*
 * Draws the decorations of a tab row around its title children: an indicator under the selected
 * tab that slides toward the next tab and blends into its colour as selectionOffset grows, a thin
 * full-width border along the bottom, and vertical dividers between neighbouring tabs. Colours
 * come from colorizer, or from defaultColorizer when that is null; onDraw reads either one as a
 * CategoryRepository, using primary for the indicator and secondary for dividers, with each array
 * cycled by index. TabPageChangeListener writes selectedPosition and selectionOffset and calls
 * invalidate, and onDraw picks them up.
 */
package tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import app.framework.CategoryRepository;

public final class TabStrip extends LinearLayout {
    /**
     * Fraction of the strip height a divider spans; onDraw clamps it to the range 0 to 1.
     */
    public final float dividerHeight = 0.5f;

    public final int bottomBorderThickness;
    public final Paint bottomBorderPaint;
    public final int selectedIndicatorHeight;
    public final Paint selectedIndicatorPaint;
    public final Paint dividerPaint;
    public final CategoryRepository defaultColorizer;
    public TabColorizer colorizer;
    public int selectedPosition;
    public float selectionOffset;

    public TabStrip(Context context) {
        super(context, null);
        // A LinearLayout skips onDraw by default, as a ViewGroup with no background, so without
        // this the indicator, border and dividers would never be drawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;
        final TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        // Alpha 38 of 255, about 15%, over the theme foreground's red, green and blue, so the
        // border follows light or dark themes.
        int borderColor = Color.argb(38,
                Color.red(themeForegroundColor),
                Color.green(themeForegroundColor),
                Color.blue(themeForegroundColor));

        defaultColorizer = new CategoryRepository();
        // A single indicator colour, so every tab index picks the same entry.
        defaultColorizer.primary = new int[]{ 0xff33b5e5 };
        // One divider colour at alpha 32 over the theme foreground, shared by all dividers.
        defaultColorizer.secondary = new int[]{ Color.argb(32,
                Color.red(themeForegroundColor),
                Color.green(themeForegroundColor),
                Color.blue(themeForegroundColor))
        };

        // Sizes are dp values times density, truncated to whole pixels: density 2.0 gives a 4 px
        // border and a 16 px indicator.
        bottomBorderThickness = (int) (2 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(borderColor);

        selectedIndicatorHeight = (int) (8 * density);
        selectedIndicatorPaint = new Paint();

        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (1 * density));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // Example: height 48 with dividerHeight 0.5 gives dividers 24 px tall.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);
        final TabColorizer tabColorizer = colorizer == null ? defaultColorizer : colorizer;

        if (childCount > 0) {
            // selectedPosition must index an existing child, because getChildAt returns null
            // otherwise and getLeft would then fail.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int[] indicatorColors = (int[]) ((CategoryRepository) tabColorizer).primary;
            int color = indicatorColors[selectedPosition % indicatorColors.length];

            // The indicator only interpolates while moving toward a real next tab; on the last tab
            // it stays on that tab.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = indicatorColors[(selectedPosition + 1) % indicatorColors.length];
                if (color != nextColor) {
                    // The next tab's colour weighs selectionOffset, so a quarter of the way over
                    // the mix is 25% next and 75% current.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation of the edges: current left 0, next left 200, offset 0.25
                // gives 0.25*200 + 0.75*0 = 50.
                left = (int) (selectionOffset * nextTitle.getLeft() +
                        (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() +
                        (1.0f - selectionOffset) * right);
            }

            Paint paint = selectedIndicatorPaint;
            paint.setColor(color);
            canvas.drawRect(left, height - selectedIndicatorHeight,
                    right, height, paint);
        }

        // The border is drawn after the indicator, so it covers the bottom of the indicator.
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height,
                bottomBorderPaint);

        // Centres the dividers vertically: (48 - 24) / 2 = 12 px from the top.
        int separatorTop = (height - dividerHeightPx) / 2;

        // One divider at the right edge of each child except the last, so n tabs get n - 1
        // dividers.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            int[] dividerColors = (int[]) ((CategoryRepository) tabColorizer).secondary;
            dividerPaint.setColor(dividerColors[i % dividerColors.length]);
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }
    }

    // Mixes two colours channel by channel; ratio is the weight of the first colour.
    private static int blendColors(int first, int second, float ratio) {
        final float inverseRatio = 1.0f - ratio;
        float red = Color.red(second) * inverseRatio + Color.red(first) * ratio;
        float green = Color.green(second) * inverseRatio + Color.green(first) * ratio;
        float blue = Color.blue(second) * inverseRatio + Color.blue(first) * ratio;
        // Color.rgb returns a fully opaque colour, so any alpha in the inputs is dropped; the
        // casts truncate, so 255 and 0 at ratio 0.5 give 127.
        return Color.rgb((int) red, (int) green, (int) blue);
    }
}
