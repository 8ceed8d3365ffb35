/*
 * Zoom and pan live in one Matrix that maps drawable pixels to view pixels. fitImageToView
 * rebuilds it as the fit scale plus centring whenever the image or the view size changes. scaleBy
 * multiplies the matrix around a focus point and multiplies normalizedScale by the same clamped
 * factor, and drags post-translate it. After each change centerImage pulls the image back against
 * the view's edges, and setImageMatrix shows the result. The gesture listeners share the state
 * field through setState, setTouchMode and changeState.
 */
package com.caldenor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.caldenor.epubreader.epubReaderMVP.ScaleListener;

import fling.FlingRunnable;

/**
 * The EPUB reader's picture view: the image is fitted into the view, then pinched (ScaleListener
 * mode 1), dragged, flung and double-tapped (ModeGestureListener mode 0) between minScale and
 * maxScale times the fit. normalizedScale, currentScale and zoom all hold that zoom; setScale keeps
 * them equal.
 */
public class EpubImageView extends AppCompatImageView {
    public GestureDetector.OnDoubleTapListener doubleTapListener;
    /**
     * onTouchEvent drags only in NONE, DRAG or FLING; in any other state it still applies the
     * matrix but does not move it.
     */
    public TouchMode state = TouchMode.NONE;
    /**
     * Zoom relative to the fitted size: 1 shows the whole image, and 2 shows it twice as wide and
     * twice as tall.
     */
    public float normalizedScale = 1.0F;
    public float currentScale = 1.0F;
    public float zoom = 1.0F;
    public float minScale = 1.0F;
    public float maxScale = 3.0F;
    public int viewWidth;
    public int viewHeight;
    /** The image's width and height on the view at zoom 1. */
    public float matchViewWidth;
    public float matchViewHeight;
    /**
     * Holds the fit scale times normalizedScale, plus the translation; getImageWidth and
     * centerImage depend on the two staying matched.
     */
    public final Matrix matrix = new Matrix();
    public FlingRunnable fling;
    public final PointF last = new PointF();
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;

    public EpubImageView(Context context) {
        this(context, null);
    }

    public EpubImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView applies the image matrix only in the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        this.gestureDetector = new GestureDetector(context, new ModeGestureListener(this, 0));
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener(1, this));
    }

    public static void setState(EpubImageView view, TouchMode touchMode) {
        view.state = touchMode;
    }

    /**
     * setState, setTouchMode and changeState each only write state, with no other effect.
     */
    public static void setTouchMode(EpubImageView view, TouchMode touchMode) {
        view.state = touchMode;
    }

    public final void changeState(EpubImageView view, TouchMode touchMode) {
        view.state = touchMode;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    /**
     * Leaves the matrix alone; callers scale it themselves, as scaleBy and fitImageToView do.
     */
    public final void setScale(float scale) {
        this.normalizedScale = scale;
        this.currentScale = scale;
        this.zoom = scale;
    }

    public final float getImageWidth() {
        return matchViewWidth * normalizedScale;
    }

    public final float getImageHeight() {
        return matchViewHeight * normalizedScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImageToView();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is stored before fitting because fitImageToView reads viewWidth and viewHeight.
        viewWidth = w;
        viewHeight = h;
        fitImageToView();
    }

    /** Fits the whole image into the view, centred, at zoom 1. */
    public final void fitImageToView() {
        Drawable drawable = getDrawable();
        // Returns with nothing changed when there is no drawable, when it has no intrinsic size,
        // or when the view is unmeasured. The last case also covers an image set from layout
        // attributes inside the super constructor, before matrix is assigned.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        // A drawable of 2000 by 1000 in a 1000 by 1000 view gives scale min(0.5, 1) = 0.5 and a
        // fitted size of 1000 by 500, shifted down by 250 to centre it.
        float scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
        matchViewWidth = drawableWidth * scale;
        matchViewHeight = drawableHeight * scale;
        // setScale replaces the whole matrix, which drops any earlier zoom and pan.
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - matchViewWidth) / 2.0F, (viewHeight - matchViewHeight) / 2.0F);
        setScale(1.0F);
        setImageMatrix(matrix);
    }

    /**
     * Zooms by deltaScale around (focusX, focusY). A pinch (stretch true) may go a quarter beyond
     * minScale and maxScale; the end of the pinch animates back.
     */
    public final void scaleBy(double deltaScale, float focusX, float focusY, boolean stretch) {
        // With minScale 1 and maxScale 3 a pinch may reach 0.75 to 3.75, while other calls stay
        // within 1 to 3.
        float lower = stretch ? minScale * 0.75F : minScale;
        float upper = stretch ? maxScale * 1.25F : maxScale;
        float origScale = normalizedScale;
        float newScale = (float) (origScale * deltaScale);
        if (newScale > upper) {
            newScale = upper;
        } else if (newScale < lower) {
            newScale = lower;
        }
        // Scaling the matrix by the clamped ratio keeps it matched to normalizedScale. At 2 with
        // deltaScale 2, the new value 4 clamps to 3 and the factor is 1.5.
        float factor = newScale / origScale;
        setScale(newScale);
        // Scaling around the focus keeps that view point over the same drawable point.
        matrix.postScale(factor, factor, focusX, focusY);
        centerImage();
        setImageMatrix(matrix);
    }

    /**
     * On each axis an image smaller than the view is centred, and a larger one is moved just enough
     * to close a gap at an edge.
     */
    public final void centerImage() {
        float[] values = new float[9];
        matrix.getValues(values);
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        float width = getImageWidth();
        float height = getImageHeight();
        float dx = 0.0F;
        float dy = 0.0F;
        // In a 1000 wide view, an 800 wide image at transX 50 moves by 50 to sit at 100. A 2000
        // wide image at transX -1200 ends at 800, so it moves right by 200.
        if (width <= viewWidth) {
            dx = (viewWidth - width) / 2.0F - transX;
        } else if (transX > 0.0F) {
            dx = -transX;
        } else if (transX + width < viewWidth) {
            dx = viewWidth - (transX + width);
        }
        if (height <= viewHeight) {
            dy = (viewHeight - height) / 2.0F - transY;
        } else if (transY > 0.0F) {
            dy = -transY;
        } else if (transY + height < viewHeight) {
            dy = viewHeight - (transY + height);
        }
        matrix.postTranslate(dx, dy);
    }

    /** The point of the drawable under view point (x, y), kept inside the drawable when clip is set. */
    public final PointF viewToDrawable(float x, float y, boolean clip) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = new float[]{x, y};
        inverse.mapPoints(point);
        Drawable drawable = getDrawable();
        if (clip && drawable != null) {
            // Clipping clamps each coordinate into the range from 0 to the drawable's intrinsic
            // size, so a touch beside the image maps to its nearest edge.
            point[0] = Math.min(Math.max(point[0], 0.0F), drawable.getIntrinsicWidth());
            point[1] = Math.min(Math.max(point[1], 0.0F), drawable.getIntrinsicHeight());
        }
        return new PointF(point[0], point[1]);
    }

    /** Where drawable point (x, y) is on the view. */
    public static PointF mapToPagePoint(EpubImageView view, float x, float y) {
        float[] point = new float[]{x, y};
        view.matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        PointF current = new PointF(event.getX(), event.getY());
        if (state == TouchMode.NONE || state == TouchMode.DRAG || state == TouchMode.FLING) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last.set(current);
                    // A touch stops a running fling so the finger takes over from it.
                    if (fling != null && fling.scroller != null) {
                        fling.cancel();
                    }
                    state = TouchMode.DRAG;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state == TouchMode.DRAG) {
                        // Only a zoomed image moves, and never past its edges.
                        float dx = getImageWidth() > viewWidth ? current.x - last.x : 0.0F;
                        float dy = getImageHeight() > viewHeight ? current.y - last.y : 0.0F;
                        matrix.postTranslate(dx, dy);
                        centerImage();
                        last.set(current);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    if (state == TouchMode.DRAG) {
                        // Lifting a finger ends a drag, while a FLING state stays as it is.
                        state = TouchMode.NONE;
                    }
                    break;
                default:
                    break;
            }
        }
        setImageMatrix(matrix);
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }
}
