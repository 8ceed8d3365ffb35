package com.example.pubushow;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * The player's time bar. BaseControlBar colours its scrubber orange while the bar is enabled and
 * makes it transparent (0) while it is disabled.
 */
public class CustomDefaultTimeBar extends DefaultTimeBar {
    private int scrubberPaintColor;

    public CustomDefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getScrubberPaintColor() {
        return scrubberPaintColor;
    }

    public void setScrubberPaintColor(int color) {
        scrubberPaintColor = color;
        setScrubberColor(color);
    }
}
