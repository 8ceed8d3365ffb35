/*
 * Holds a scale factor, a focus point and an ImageView scale type as public mutable fields.
 */
package com.caldenor.view;

import android.widget.ImageView;

public final class ImageScaleState {
    public float scale;
    public float focusX;
    public float focusY;
    public ImageView.ScaleType scaleType;
}
