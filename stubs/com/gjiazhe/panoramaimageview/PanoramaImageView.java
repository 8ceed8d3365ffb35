// Stands in for PanoramaImageView of gjiazhe's PanoramaImageView library (not served by the registry):
// shows an image wider than the view at the view's height and scrolls across it as its
// GyroscopeObserver reports the device turning.
package com.gjiazhe.panoramaimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PanoramaImageView extends ImageView {
    private boolean enablePanoramaMode = true;
    private boolean enableScrollbar = true;
    private boolean invertScrollDirection;
    private float progress;
    private final Paint scrollbarPaint = new Paint();

    public PanoramaImageView(Context context) {
        this(context, null);
    }

    /**
     * Attributes from XML go only to ImageView. The library reads its panorama-mode, scrollbar and
     * scroll-direction attributes from them, but here those settings start at the field values.
     */
    public PanoramaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.CENTER_CROP);
        scrollbarPaint.setColor(0xFFFFFFFF);
        scrollbarPaint.setStrokeWidth(6f);
    }

    public void setGyroscopeObserver(GyroscopeObserver observer) {
        if (observer != null) {
            observer.addPanoramaImageView(this);
        }
    }

    public void setEnablePanoramaMode(boolean enable) {
        enablePanoramaMode = enable;
        invalidate();
    }

    public void setEnableScrollbar(boolean enable) {
        enableScrollbar = enable;
        invalidate();
    }

    public void setInvertScrollDirection(boolean invert) {
        invertScrollDirection = invert;
    }

    /** Takes the turn as a fraction of the observer's limit, from -1 to 1. */
    void updateProgress(float progress) {
        this.progress = Math.max(-1f, Math.min(1f, invertScrollDirection ? -progress : progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (!enablePanoramaMode || drawable == null || width <= 0 || height <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The image always fills the height and pans sideways. An image relatively taller than the
        // view is not panned vertically here, as the library does with the X rotation.
        float scale = (float) height / drawable.getIntrinsicHeight();
        float imageWidth = drawable.getIntrinsicWidth() * scale;
        float maxOffset = Math.max(0f, (imageWidth - width) / 2f);
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.translate(getPaddingLeft() + (width - imageWidth) / 2f + maxOffset * progress, getPaddingTop());
        drawable.setBounds(0, 0, Math.round(imageWidth), height);
        drawable.draw(canvas);
        canvas.restore();
        if (enableScrollbar && imageWidth > width) {
            float barWidth = width * width / imageWidth;
            float left = getPaddingLeft() + (width - barWidth) / 2f * (1f - progress);
            float y = getHeight() - getPaddingBottom() - scrollbarPaint.getStrokeWidth();
            canvas.drawLine(left, y, left + barWidth, y, scrollbarPaint);
        }
    }
}
