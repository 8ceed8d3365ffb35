/*
 * Handles pinch-zoom for four kinds of view, chosen by mode: an epub web view, an EpubImageView, a
 * JPGView, or, for any other mode, a ZoomableImageView. onScaleBegin puts the two image views into
 * ZOOM touch mode, and onScale applies each step's factor. onScaleEnd returns those image views to
 * NONE and animates back when the scale ended outside its range. For pre-paginated books, mode 0
 * scales the reader's zoomable view instead of the web view and settles it when the gesture ends.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.ScaleGestureDetector;
import android.view.View;

import com.caldenor.quadero.view.JPGView;
import com.caldenor.quadero.view.ZoomableImageView;
import com.caldenor.view.EpubImageView;
import com.caldenor.view.TouchMode;
import com.caldenor.view.ZoomAnimator;

import app.epub.html.BookLayout;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        switch (mode) {
            case 0: {
                NAEpubWebview webview = (NAEpubWebview) target;
                // For pre-paginated books the step is always consumed, even when there is no
                // activity to scale.
                if (webview.getEpubbook().getRenditionLayout() == BookLayout.PREPAGINATED) {
                    if (webview.readerActivity != null) {
                        NAZoomableView zoomable = ((EPubReaderActivity) (webview.readerActivity)).zoomableView;
                        float scaleFactor = detector.getScaleFactor();
                        // The factor multiplies the running scale, so 2.0 with a factor of 1.1
                        // gives 2.2 before clamping.
                        zoomable.scale *= scaleFactor;
                        // allows half a step beyond the zoom limits while scaling
                        zoomable.scale = kotlin.ranges.RangesKt.coerceIn(zoomable.scale, zoomable.minScale - 0.5f, zoomable.maxScale + 0.5f);
                        // With minScale 1 and maxScale 3, the scale is held between 0.5 and 3.5.
                        zoomable.setScaleX(zoomable.scale);
                        zoomable.setScaleY(zoomable.scale);
                    }
                    return true;
                }
                float f = detector.getFocusX();
                float f2 = detector.getFocusY();
                // Other layouts treat the pinch focus as a possible double tap, and
                // ReaderDefaults.FIRST ignores the result. Returning false tells the detector the
                // step was not handled, so it keeps accumulating the factor.
                webview.checkDoubleTap(f, f2, null, ReaderDefaults.FIRST);
                return false;
            }
            case 1: {
                double scaleFactor = detector.getScaleFactor();
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                EpubImageView imageView = (EpubImageView) target;
                // Modes 1 and 2 pass the step's factor and focus point straight to the view's
                // scaleBy.
                imageView.scaleBy(scaleFactor, focusX, focusY, true);
                return true;
            }
            case 2: {
                double scaleFactor = detector.getScaleFactor();
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                JPGView jpgView = (JPGView) target;
                jpgView.scaleBy(scaleFactor, focusX, focusY, true);
                return true;
            }
            default: {
                ZoomableImageView view = (ZoomableImageView) target;
                boolean returnValue = false;
                // The default mode scales only while a gesture is in progress and holds the scale
                // between 1.0 and the view's maximum; a current 1.2 times 0.5 gives 0.6, which is
                // raised to 1.0.
                if (detector != null && detector.isInProgress())
                    try {
                        float newScale = detector.getScaleFactor() * view.getScale();
                        view.zoomTo(Math.min(view.getMaxScale(), Math.max(newScale, 1.0f)), detector.getFocusX(), detector.getFocusY());
                        view.invalidate();
                        returnValue = true;
                    } catch (IllegalArgumentException exception) {
                        // If zoomTo rejects the value, the step is reported as unhandled.
                        exception.printStackTrace();
                    }
                return returnValue;
            }
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        switch (mode) {
            case 1: {
                TouchMode touchMode = TouchMode.ZOOM;
                EpubImageView imageView = (EpubImageView) target;
                EpubImageView.setTouchMode(imageView, touchMode);
                return true;
            }
            case 2: {
                TouchMode gestureState = TouchMode.ZOOM;
                JPGView jpgView = (JPGView) target;
                jpgView.setState(gestureState);
                return true;
            }
            default:
                // Mode 0 and the default mode use the base onScaleBegin, which returns true.
                return super.onScaleBegin(detector);
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        switch (mode) {
            case 0: {
                NAEpubWebview webview = (NAEpubWebview) target;
                // Mode 0 settles only pre-paginated books that have a reader activity.
                if (webview.getEpubbook().getRenditionLayout() == BookLayout.PREPAGINATED &&
                        webview.readerActivity != null) {
                    NAZoomableView zoomable = ((EPubReaderActivity) (webview.readerActivity)).zoomableView;
                    zoomable.settleZoom();
                }
                return;
            }
            case 1: {
                super.onScaleEnd(detector);
                TouchMode touchMode = TouchMode.NONE;
                EpubImageView imageView = (EpubImageView) target;
                EpubImageView.setTouchMode(imageView, touchMode);
                float imageScale = imageView.currentScale;
                float zoomTo = 1.0f;
                boolean doAnim = false;
                // animates back into the allowed zoom range
                if (imageScale > imageView.maxScale) {
                    doAnim = true;
                    zoomTo = imageView.maxScale;
                } else if (imageScale < imageView.minScale) {
                    doAnim = true;
                    zoomTo = imageView.minScale;
                }
                // With maxScale 4, a released scale of 5 animates to 4 around the view's midpoint;
                // a scale inside the range animates nothing.
                if (doAnim)
                    imageView.postOnAnimation(new ZoomAnimator(imageView, zoomTo, imageView.viewWidth / 2, imageView.viewHeight / 2, true));
                return;
            }
            case 2: {
                super.onScaleEnd(detector);
                TouchMode gestureState = TouchMode.NONE;
                JPGView jpgView = (JPGView) target;
                jpgView.setState(gestureState);
                float zoomTo = jpgView.normalizedScale;
                float zoomFactor = 1.0f;
                boolean doAnim = false;
                // This uses the same pull-back as mode 1, comparing normalizedScale against
                // minZoom and maxZoom.
                if (zoomTo > jpgView.maxZoom) {
                    zoomFactor = jpgView.maxZoom;
                    doAnim = true;
                } else if (zoomTo < jpgView.minZoom) {
                    zoomFactor = jpgView.minZoom;
                    doAnim = true;
                }
                if (doAnim)
                    jpgView.postOnAnimation(new ZoomAnimator(jpgView, zoomFactor, jpgView.viewWidth / 2, jpgView.viewHeight / 2, true));
                return;
            }
            default:
                super.onScaleEnd(detector);
                return;
        }
    }

    public ScaleListener(int mode, View target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    /**
     * Both are fixed at construction; target must be the view type that the mode casts to.
     */
    public final int mode;
    public final View target;
}
