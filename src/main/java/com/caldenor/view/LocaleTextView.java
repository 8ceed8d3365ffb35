/*
 * Shrinks text that overflows its line once setSmallTextSizeWithOverFlowed has been called.
 * Nothing here clears the flag again.
 */
package com.caldenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that, once setSmallTextSizeWithOverFlowed is called, shrinks its text size at layout
 * until the text fits its width on one line.
 */
public class LocaleTextView extends AppCompatTextView {
    public boolean smallTextSizeWithOverFlowed;

    public LocaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmallTextSizeWithOverFlowed() {
        this.smallTextSizeWithOverFlowed = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Usable width excludes compound padding, which covers any side drawables.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float textWidth = getPaint().measureText(getText().toString());
        if (smallTextSizeWithOverFlowed && width > 0 && textWidth > width) {
            // The size is scaled by the ratio of room to text width. For example, at 40 px with
            // text 200 px wide and 150 px of room, the new size is 40 * 150 / 200 = 30 px.
            // setTextSize asks for another layout, where the text is measured again.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * width / textWidth);
        }
    }
}
