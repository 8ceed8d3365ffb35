/*
 * Animates a zoom over 500 ms on either an EpubImageView or a JPGView, selected by mode. The
 * constructor puts the view into ANIMATE_ZOOM, records the starting zoom and the focus point in
 * drawable coordinates, and sets the pan target to the view center. Each run sets the interpolated
 * scale, pans the focus point toward the center and applies the matrix. It reposts itself until
 * the ratio reaches 1, then returns the view to NONE.
 */
package com.caldenor.view;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.caldenor.quadero.view.JPGView;

public final class ZoomAnimator implements Runnable {
    /**
     * View position of the focus point at the start; frames move it toward targetOffset along the
     * interpolated ratio.
     */
    public final PointF startOffset;
    public final long startTime;
    public final PointF targetOffset;
    public final boolean fixTranslation;
    /**
     * The focus is kept in drawable coordinates, so it stays on the same image point as the scale
     * changes.
     */
    public final float focusX;
    public final float focusY;
    public final float targetScale;
    public final float startScale;
    /**
     * 0 for EpubImageView and 1 for JPGView; run casts imageView accordingly.
     */
    public final int mode;
    public  final ImageView imageView;
    public final  AccelerateDecelerateInterpolator interpolator;

    //EpubImageView
    public ZoomAnimator(EpubImageView imageView, float targetScale,float focusX, float focusY, boolean fixTranslation) {
        mode = 0;
        this.imageView = imageView;
        this.interpolator = new AccelerateDecelerateInterpolator();
        imageView.changeState(imageView, TouchMode.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        startScale = imageView.zoom;
        this.targetScale = targetScale;
        this.fixTranslation = fixTranslation;
        PointF focus = imageView.viewToDrawable(focusX, focusY, false);
        this.focusX = focus.x;
        this.focusY = focus.y;
        startOffset = imageView.mapToPagePoint(imageView, focus.x, focus.y);
        // The target is the view center with integer halving, so a 1081 px wide view gives 540.
        targetOffset = new PointF((float)(imageView.viewWidth / 2), (float)(imageView.viewHeight / 2));
    }

    //JPGView
    public ZoomAnimator(JPGView imageView, float targetScale,float focusX, float focusY, boolean fixTranslation) {
        mode = 1;
        this.imageView = imageView;
        this.interpolator = new AccelerateDecelerateInterpolator();
        imageView.setState(TouchMode.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        // Only the JPGView path records the start time on the view.
        imageView.setStartDoubleClickTime(startTime);
        startScale = imageView.normalizedScale;
        this.targetScale = targetScale;
        this.fixTranslation = fixTranslation;
        PointF focus = imageView.viewToDrawable(focusX, focusY, false);
        this.focusX = focus.x;
        this.focusY = focus.y;
        startOffset = imageView.mapToPagePoint(imageView, focus.x, focus.y);
        targetOffset = new PointF((float)(imageView.viewWidth / 2), (float)(imageView.viewHeight / 2));
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                //EpubImageView
                EpubImageView imageView = (EpubImageView)this.imageView;
                final int DURATION = 500;
                // Elapsed fraction clamped to 1; at 250 ms t is 0.5, and the accelerate-decelerate
                // curve also gives 0.5.
                float t = Math.min(1f, (float) (System.currentTimeMillis() - startTime) / DURATION);
                float interpolatedRatio = interpolator.getInterpolation(t);
                double scale = startScale + (targetScale - startScale) * interpolatedRatio;
                // Passes the ratio of the interpolated scale to the current zoom, so frames do not
                // compound; from 1 to 3 at ratio 0.5 the scale is 2, and with zoom at 1.6 the
                // factor is 1.25.
                imageView.scaleBy(scale / imageView.zoom, focusX, focusY, fixTranslation);
                float x = startOffset.x + (targetOffset.x - startOffset.x) * interpolatedRatio;
                float y = startOffset.y + (targetOffset.y - startOffset.y) * interpolatedRatio;
                // Where the focus point sits after this frame's scaling; the translation then
                // moves it onto the interpolated offset.
                PointF center = imageView.mapToPagePoint(imageView,focusX, focusY);
                //The center is now at the computed offset for this particular scale of zoom.
                //Pan from there to the target offset.
                imageView.matrix.postTranslate(x - center.x, y - center.y);
                imageView.centerImage();
                imageView.setImageMatrix( imageView.matrix);
                // Reposts for the next frame until the clamped curve reaches 1; the final frame
                // lands on targetScale and targetOffset.
                if (interpolatedRatio < 1f)
                    imageView.postOnAnimation(this);
                else
                    imageView.changeState(imageView, TouchMode.NONE);

                return;
            }
            case 1: {
                JPGView imageView = (JPGView)this.imageView;
                // Any exception in a frame is printed, and the runnable is not reposted.
                try {
                    final int DURATION2 = 500;
                    float t2 = Math.min(1f, (float) (System.currentTimeMillis() - startTime) / DURATION2);
                    float interpolatedRatio2 = this.interpolator.getInterpolation(t2);
                    double scale2 = startScale + (targetScale - startScale) * interpolatedRatio2;
                    imageView.scaleBy(scale2 / imageView.normalizedScale, focusX, focusY, fixTranslation);
                    float x = startOffset.x + (targetOffset.x - startOffset.x) * interpolatedRatio2;
                    float y = startOffset.y + (targetOffset.y - startOffset.y) * interpolatedRatio2;
                    PointF center = JPGView.mapToPagePoint(imageView, focusX, focusY);
                    //The center is now at the computed offset for this particular scale of zoom.
                    //Pan from there to the target offset.
                    imageView.matrix.postTranslate(x - center.x, y - center.y);
                    imageView.centerImage();
                    imageView.setImageMatrix(imageView.matrix);

                    if (interpolatedRatio2 < 1f)
                        imageView.postOnAnimation(this);
                    else {
                        imageView.setState(TouchMode.NONE);
                        // On completion the JPGView also notifies its double-tap finish listener
                        // when one is set.
                        if (imageView.doubleTapFinishListener != null)
                            imageView.doubleTapFinishListener.invoke();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
                return;
            }
        }
    }
}
