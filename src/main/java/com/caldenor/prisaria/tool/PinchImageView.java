package com.caldenor.prisaria.tool;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.bookdetail.ui.MatrixAnimator;

import com.caldenor.view.ModeGestureListener;

/**
 * Image view that is zoomed with two fingers and moved with one. The drawable is first fitted
 * into the view (the inner matrix); outerMatrix holds the user's zoom and move on top of it.
 * ModeGestureListener mode 3 handles its taps, double taps and flings.
 */
public class PinchImageView extends AppCompatImageView {
    /** No finger down. */
    public static final int PINCH_MODE_FREE = 0;
    /** One finger moves the image. */
    public static final int PINCH_MODE_SCROLL = 1;
    /** Two fingers zoom it. */
    public static final int PINCH_MODE_SCALE = 2;
    public static final float MAX_SCALE = 4.0F;

    public int pinchMode = PINCH_MODE_FREE;
    public final Matrix outerMatrix = new Matrix();
    /** The same matrix as outerMatrix; MatrixAnimator writes its frames here. */
    public final Matrix displayMatrix = outerMatrix;
    public Animator scaleAnimator;
    public Animator flingAnimator;
    public OnClickListener clickListener;
    public OnLongClickListener longClickListener;
    public final GestureDetector gestureDetector;
    public final Matrix scaleBase = new Matrix();
    public float scaleBaseDistance;
    public float scaleCenterX;
    public float scaleCenterY;
    public float lastX;
    public float lastY;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        this.gestureDetector = new GestureDetector(context, new ModeGestureListener(this, 3));
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** True once there is a drawable with a size and the view has been laid out. */
    public final boolean isReady() {
        Drawable drawable = getDrawable();
        return drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0;
    }

    /** Sets matrix to the fit of the drawable into the view, centred. */
    public final Matrix getInnerMatrix(Matrix matrix) {
        matrix.reset();
        if (isReady()) {
            Drawable drawable = getDrawable();
            RectF src = new RectF(0.0F, 0.0F, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0.0F, 0.0F, getWidth(), getHeight());
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    public final float getMaxScale() {
        return MAX_SCALE;
    }

    public final void cancelAnimators() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator = null;
        }
    }

    /** Where the drawable lies on the view now. */
    public final RectF getImageBound() {
        Matrix matrix = getInnerMatrix(new Matrix());
        matrix.postConcat(outerMatrix);
        Drawable drawable = getDrawable();
        RectF bound = new RectF(0.0F, 0.0F, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bound);
        return bound;
    }

    /**
     * Moves the image by at most (dx, dy), never so far that a gap opens at an edge; an image no
     * wider (higher) than the view does not move that way. False when it could not move at all.
     */
    public final boolean scrollBy(float dx, float dy) {
        if (!isReady()) {
            return false;
        }
        RectF bound = getImageBound();
        float width = getWidth();
        float height = getHeight();
        if (bound.right - bound.left < width) {
            dx = 0.0F;
        } else if (bound.left + dx > 0.0F) {
            dx = bound.left < 0.0F ? -bound.left : 0.0F;
        } else if (bound.right + dx < width) {
            dx = bound.right > width ? width - bound.right : 0.0F;
        }
        if (bound.bottom - bound.top < height) {
            dy = 0.0F;
        } else if (bound.top + dy > 0.0F) {
            dy = bound.top < 0.0F ? -bound.top : 0.0F;
        } else if (bound.bottom + dy < height) {
            dy = bound.bottom > height ? height - bound.bottom : 0.0F;
        }
        outerMatrix.postTranslate(dx, dy);
        invalidate();
        return dx != 0.0F || dy != 0.0F;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isReady()) {
            Matrix matrix = getInnerMatrix(new Matrix());
            matrix.postConcat(outerMatrix);
            setImageMatrix(matrix);
        }
        super.onDraw(canvas);
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** After a pinch, a zoom below the fit or above MAX_SCALE animates back into that range. */
    public final void settleScale() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        Matrix end = new Matrix(outerMatrix);
        if (scale < 1.0F) {
            end.reset();
        } else if (scale > MAX_SCALE) {
            end.postScale(MAX_SCALE / scale, MAX_SCALE / scale, scaleCenterX, scaleCenterY);
        } else {
            return;
        }
        cancelAnimators();
        (scaleAnimator = new MatrixAnimator(this, outerMatrix, end)).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (pinchMode == PINCH_MODE_SCALE) {
                settleScale();
            }
            pinchMode = PINCH_MODE_FREE;
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // With one finger left the image is moved again, from where that finger is.
            if (pinchMode == PINCH_MODE_SCALE && event.getPointerCount() == 2) {
                int left = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(left);
                lastY = event.getY(left);
                settleScale();
                pinchMode = PINCH_MODE_SCROLL;
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (scaleAnimator == null || !scaleAnimator.isRunning()) {
                cancelAnimators();
                pinchMode = PINCH_MODE_SCROLL;
                lastX = event.getX();
                lastY = event.getY();
            }
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            cancelAnimators();
            pinchMode = PINCH_MODE_SCALE;
            scaleBase.set(outerMatrix);
            scaleBaseDistance = distance(event);
            scaleCenterX = (event.getX(0) + event.getX(1)) / 2.0F;
            scaleCenterY = (event.getY(0) + event.getY(1)) / 2.0F;
        } else if (action == MotionEvent.ACTION_MOVE && (scaleAnimator == null || !scaleAnimator.isRunning())) {
            if (pinchMode == PINCH_MODE_SCROLL) {
                scrollBy(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
            } else if (pinchMode == PINCH_MODE_SCALE && event.getPointerCount() > 1 && scaleBaseDistance > 0.0F) {
                float factor = distance(event) / scaleBaseDistance;
                float centerX = (event.getX(0) + event.getX(1)) / 2.0F;
                float centerY = (event.getY(0) + event.getY(1)) / 2.0F;
                outerMatrix.set(scaleBase);
                outerMatrix.postScale(factor, factor, scaleCenterX, scaleCenterY);
                outerMatrix.postTranslate(centerX - scaleCenterX, centerY - scaleCenterY);
                invalidate();
            }
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
