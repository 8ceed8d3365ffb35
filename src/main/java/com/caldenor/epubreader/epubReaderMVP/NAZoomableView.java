package com.caldenor.epubreader.epubReaderMVP;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.caldenor.prisaria.BackgroundTaskRunner;

import kotlin.ranges.RangesKt;

/**
 * A FrameLayout that lets its content be panned while zoomed in and animates
 * the scale and translation back within bounds when a touch ends.
 */
public final class NAZoomableView extends FrameLayout {
    public final float minScale; // The minimum allowed scale factor
    public final float maxScale; // The maximum allowed scale factor
    public final PointF lastTouch; // Last recorded touch point (used for panning)
    /**
     * Starts equal to minScale, so ACTION_MOVE does not pan until something raises scale above 1.
     */
    public float scale = 1F;         // Current scale factor of the content
    public final OverScroller scroller;
    public final BackgroundTaskRunner updateHandler;
    /**
     * 0 (DEFAULT_STATE) means idle and 1 is set on ACTION_DOWN. ACTION_MOVE pans only in state 1.
     */
    public int touchState = DEFAULT_STATE;                     // Tracks current touch interaction state

    // Represents idle state (no active touch)
    public static final int DEFAULT_STATE = 0;

    /**
     * Constructor used when creating the view programmatically.
     * Sets up scale limits and update handlers.
     */
    public NAZoomableView(Context context) {
        super(context);
        minScale = 1F;      // Default zoom-out level
        maxScale = 2F;      // Maximum zoom-in level
        lastTouch = new PointF();
        scroller = new OverScroller(getContext());
        updateHandler = new BackgroundTaskRunner(this, 18);
    }

    /**
     * Clamps the scale within limits and snaps the view to the nearest scale boundary.
     * Ensures the view does not pan too far out of bounds after the scale is settled.
     */
    public final void settleZoom() {
        // Clamp first, so the offsets below are computed from a scale in [1, 2]. For example, 2.5
        // becomes 2.
        scale = RangesKt.coerceIn(scale, minScale, maxScale);

        // Calculate max allowed translation (pan) based on zoomed scale
        float maxXOffset = (scale - 1) * getWidth() / 2;
        float maxYOffset = (scale - 1) * getHeight() / 2;

        // Clamp current translation to stay within valid bounds
        float targetX = Math.min(Math.max(getTranslationX(), -maxXOffset), maxXOffset);
        float targetY = Math.min(Math.max(getTranslationY(), -maxYOffset), maxYOffset);

        // All four values animate over 300 ms from where the view is now.
        animateTo(scale, targetX, targetY);
        invalidate();
    }

    /**
     * Processes touch events to handle panning and reset zoom behavior on release.
     *
     * @param event The motion event to process
     */
    public final void handleTouch(MotionEvent event) {
        if (event == null) return;

        int action = event.getAction();
        // Masking drops the pointer-index bits, so ACTION_POINTER_UP matches whichever finger
        // lifts.
        int masked = action & MotionEvent.ACTION_MASK;
        PointF point = lastTouch;
        switch (masked) {
            case MotionEvent.ACTION_DOWN -> {
                // Record last touch and pause any ongoing scroll
                point.set(event.getRawX(), event.getRawY());
                scroller.abortAnimation();
                touchState = 1;
            }
            case MotionEvent.ACTION_MOVE -> {
                // At scale 1 the allowed offset is 0, so panning there could only clamp back to 0.
                if (touchState == 1 && scale > 1) {
                    // Calculate movement delta
                    float deltaX = event.getRawX() - point.x;
                    float deltaY = event.getRawY() - point.y;

                    // Clamp x pan and y pan within allowed bounds
                    float maxXOffset = (scale - 1) * getWidth() / 2;
                    float maxYOffset = (scale - 1) * getHeight() / 2;
                    float within = Math.min(Math.max(getTranslationX() + deltaX, -maxXOffset), maxXOffset);
                    float target = Math.min(Math.max(getTranslationY() + deltaY, -maxYOffset), maxYOffset);

                    setTranslationX(within);
                    setTranslationY(target);

                    // The point is moved after each step, so the next delta is incremental rather
                    // than measured from ACTION_DOWN.
                    point.set(event.getRawX(), event.getRawY());
                    postInvalidate();
                }
            }
            // Any pointer lifting, including a second finger, ends the gesture. Later moves are
            // ignored until the next ACTION_DOWN.
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE,
                    MotionEvent.ACTION_POINTER_UP -> {
                // Reset state after touch ends
                touchState = 0;
                settleZoom();
            }
        }
    }

    // Convenience Constructors
    public NAZoomableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same limits and helpers as the other two constructors. Keep all three identical.
        minScale = 1F;
        maxScale = 2F;
        lastTouch = new PointF();
        scroller = new OverScroller(getContext());
        updateHandler = new BackgroundTaskRunner(this, 18);
    }

    public NAZoomableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        minScale = 1F;
        maxScale = 2F;
        lastTouch = new PointF();
        scroller = new OverScroller(getContext());
        updateHandler = new BackgroundTaskRunner(this, 18);
    }

    /**
     * Animates the scale and translation to target values.
     *
     * @param targetScale        The final zoom scale.
     * @param targetTranslateX The final X translation.
     * @param targetTranslateY The final Y translation.
     */
    public final void animateTo(float targetScale, float targetTranslateX, float targetTranslateY) {
        // Set before the animation runs, so a touch during the animation pans against the target
        // bounds.
        scale = targetScale;

        ValueAnimator scaleAnimX = ValueAnimator.ofFloat(getScaleX(), targetScale);
        ValueAnimator scaleAnimY = ValueAnimator.ofFloat(getScaleY(), targetScale);
        ValueAnimator translateAnimX = ValueAnimator.ofFloat(getTranslationX(), targetTranslateX);
        ValueAnimator translateAnimY = ValueAnimator.ofFloat(getTranslationY(), targetTranslateY);

        // Each listener gets a distinct index matching its animator: 0 and 1 for scale, 2 and 3
        // for translation.
        scaleAnimX.addUpdateListener(new ZoomAnimatorUpdateListener(this, 0));
        scaleAnimY.addUpdateListener(new ZoomAnimatorUpdateListener(this, 1));
        translateAnimX.addUpdateListener(new ZoomAnimatorUpdateListener(this, 2));
        translateAnimY.addUpdateListener(new ZoomAnimatorUpdateListener(this, 3));

        scaleAnimX.setDuration(300);
        scaleAnimY.setDuration(300);
        translateAnimX.setDuration(300);
        translateAnimY.setDuration(300);

        scaleAnimX.start();
        scaleAnimY.start();
        translateAnimX.start();
        translateAnimY.start();
    }
}
