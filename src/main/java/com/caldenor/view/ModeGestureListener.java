/*
 * Dispatches Android gesture callbacks to one of several view types, picked by the integer mode
 * given at construction: 0 drives an EpubImageView, 1 a ZoomableImageView, 2 a
 * DefaultPdfTouchHandler, 3 a PinchImageView, and 4 or any other value a target of type sk.b_2.
 * Every callback switches on mode, casts the shared target to that type and reads or writes its
 * fields, such as listeners, scale values, matrices, animators and posted runnables. Cases a
 * callback does not list fall through to SimpleOnGestureListener, which returns false. State
 * passes between callbacks only through the target: mode 1 stores its fling runnable so onScroll
 * can cancel it, and mode 3 stores its animators so later taps and flings can check whether one is
 * running.
 */
package com.caldenor.view;

import android.animation.Animator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.caldenor.prisaria.tool.PinchImageView;
import com.caldenor.quadero.view.ZoomableImageView;

import fling.FlingRunnable;
import app.log.DebugUtils;
import pdfview.DefaultPdfTouchHandler;
import pdfview.PdfTouchHandler;
import app.bookdetail.ui.MatrixAnimator;
import app.bookdetail.ui.MatrixPool;
import app.bookdetail.ui.PinchFlingAnimator;
import app.share.DelegateAdapter;
import zoom.ImageMotionRunnable;

import java.util.LinkedList;

public final class ModeGestureListener extends GestureDetector.SimpleOnGestureListener {
    // Selects which kind of target this listener drives.
    public final int mode;
    /**
     * Receives every gesture effect; its runtime type must match what the mode casts it to, or the
     * first callback that runs throws ClassCastException.
     */
    public final Object target;

    public ModeGestureListener(Object self, int i) {
        this.mode = i;
        this.target = self;
    }

    private final void ignoreLongPress(MotionEvent motionEvent) {
    }

    private final void ignoreDown(MotionEvent motionEvent) {
    }

    /**
     * Mode 0 toggles between minimum and maximum zoom, mode 1 resets or starts a zoom-in, mode 3
     * animates to a computed scale, and mode 2 declines the tap.
     */
    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTap(MotionEvent motionEvent) {
        switch (this.mode) {
            case 0: {
                EpubImageView epubImageView = (EpubImageView) this.target;
                GestureDetector.OnDoubleTapListener onDoubleTapListener = epubImageView.doubleTapListener;
                // The external listener is asked first; its answer is replaced with true whenever
                // the view is idle and a zoom is posted.
                boolean consumed = onDoubleTapListener != null ? onDoubleTapListener.onDoubleTap(motionEvent) : false;
                if (epubImageView.state == TouchMode.NONE) {
                    // Equality is exact, so a scale of 2 between min 1 and max 3 goes back to 1
                    // rather than up to 3.
                    float normalizedScale = epubImageView.normalizedScale;
                    float minScale = epubImageView.minScale;
                    // Toggle between the minimum and the maximum zoom.
                    float targetZoom = normalizedScale == minScale ? epubImageView.maxScale : minScale;
                    // Runs on the next animation frame and receives the tap coordinates.
                    epubImageView.postOnAnimation(new ZoomAnimator(epubImageView, targetZoom, motionEvent.getX(), motionEvent.getY(), false));
                    consumed = true;
                }
                return consumed;
            }
            case 1: {
                ZoomableImageView zoomableImageView = (ZoomableImageView) this.target;
                // Above the minimum, a double tap zooms back to minScale around the view center;
                // at or below it, the zoom heads toward three times minScale from the tap point.
                if (zoomableImageView.getScale() > zoomableImageView.getMinScale()) {
                    zoomableImageView.zoomTo(zoomableImageView.getMinScale(), zoomableImageView.getWidth() / 2.0f, zoomableImageView.getHeight() / 2.0f);
                } else {
                    float targetScale = zoomableImageView.getMinScale() * 3.0f;
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    // Per-step increment is the gap to the target divided by 200: with min 1 and
                    // scale 1, (3 - 1) / 200 = 0.01; ImageMotionRunnable receives it with the
                    // start time and the starting scale.
                    float scaleStep = (targetScale - zoomableImageView.getScale()) / 200.0f;
                    float scale = zoomableImageView.getScale();
                    long currentTimeMillis = System.currentTimeMillis();
                    zoomableImageView.post(new ImageMotionRunnable(zoomableImageView, currentTimeMillis, scale, scaleStep, x, y));
                }
                return true;
            }
            case 2:
                return false;
            case 3: {
                PinchImageView pinchImageView = (PinchImageView) this.target;
                // Acts only when pinchMode is 1 and no scale animation is running; in those other
                // cases, and when isReady is false, the tap is still consumed.
                if (pinchImageView.pinchMode == 1) {
                    Animator scaleAnimator = pinchImageView.scaleAnimator;
                    if (scaleAnimator == null || !scaleAnimator.isRunning()) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        if (pinchImageView.isReady()) {
                            Matrix innerMatrix = MatrixPool.obtain();
                            pinchImageView.getInnerMatrix(innerMatrix);
                            // The inner matrix's x scale is the base scale; multiplying in the
                            // outer matrix's x scale gives the on-screen scale.
                            float innerScale = MatrixPool.getScale(innerMatrix)[0];
                            Matrix outerMatrix = pinchImageView.outerMatrix;
                            float currentScale = MatrixPool.getScale(outerMatrix)[0] * innerScale;
                            float displayWidth = pinchImageView.getWidth();
                            float displayHeight = pinchImageView.getHeight();
                            float maxScale = pinchImageView.getMaxScale();
                            // Target is 5 while below 5x, otherwise back to the inner scale, then
                            // capped at maxScale and floored at the inner scale; with inner 1 and
                            // max 4, outer 1 gives 4 and outer 5 gives 1.
                            float nextScale = 5.0f;
                            if (!(currentScale < 5.0f)) {
                                nextScale = innerScale;
                            }
                            if (!(nextScale > maxScale)) {
                                maxScale = nextScale;
                            }
                            float targetScale = !(maxScale < innerScale) ? maxScale : innerScale;
                            Matrix animEnd = MatrixPool.obtainCopy(outerMatrix);
                            // Relative factor applied around the tap point, e.g. 4 / 1 = 4; the
                            // translate that follows moves the tap point to the view center.
                            float scaleFactor = targetScale / currentScale;
                            animEnd.postScale(scaleFactor, scaleFactor, x, y);
                            float centerX = displayWidth / 2.0f;
                            float centerY = displayHeight / 2.0f;
                            animEnd.postTranslate(centerX - x, centerY - y);
                            // Predicts where the drawable will land when the animation ends by
                            // mapping its intrinsic bounds through the inner matrix and then
                            // animEnd.
                            Matrix testMatrix = MatrixPool.obtainCopy(innerMatrix);
                            testMatrix.postConcat(animEnd);
                            float drawableWidth = pinchImageView.getDrawable().getIntrinsicWidth();
                            float drawableHeight = pinchImageView.getDrawable().getIntrinsicHeight();
                            RectF testBound = (RectF) MatrixPool.rectPool.take();
                            float postY = 0.0f;
                            testBound.set(0.0f, 0.0f, drawableWidth, drawableHeight);
                            testMatrix.mapRect(testBound);
                            float right = testBound.right;
                            float left = testBound.left;
                            // Center the image if it is narrower than the view, otherwise close any gap at the edges.
                            float postX = right - left < displayWidth ? centerX - (right + left) / 2.0f
                                    : left > 0.0f ? -left : right < displayWidth ? displayWidth - right : 0.0f;
                            float bottom = testBound.bottom;
                            float top = testBound.top;
                            // Vertical counterpart of postX: with view height 1000 and bounds top
                            // 50, bottom 1500, the image is taller than the view, so postY = -50
                            // pulls the top edge up to 0.
                            if (bottom - top < displayHeight) {
                                postY = centerY - (bottom + top) / 2.0f;
                            } else if (top > 0.0f) {
                                postY = -top;
                            } else if (bottom < displayHeight) {
                                postY = displayHeight - bottom;
                            }
                            animEnd.postTranslate(postX, postY);
                            // Cancels running animators, then animates outerMatrix toward animEnd
                            // and keeps the animator in scaleAnimator for the isRunning checks in
                            // this method and in onFling.
                            pinchImageView.cancelAnimators();
                            (pinchImageView.scaleAnimator = new MatrixAnimator(pinchImageView, outerMatrix, animEnd)).start();
                            // Hands the RectF back to the pool only while its queue holds fewer
                            // than 16; beyond that it is left for garbage collection.
                            LinkedList rectFQueue = (LinkedList) MatrixPool.rectPool.queue;
                            if (rectFQueue.size() < 16) {
                                rectFQueue.offer(testBound);
                            }
                            MatrixPool.recycle(testMatrix);
                            MatrixPool.recycle(animEnd);
                            MatrixPool.recycle(innerMatrix);
                        }
                    }
                }
                return true;
            }
            default:
                return super.onDoubleTap(motionEvent);
        }
    }

    /**
     * Mode 0 forwards to the external double-tap listener and returns false when there is none;
     * mode 2 only traces.
     */
    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        switch (this.mode) {
            case 0: {
                GestureDetector.OnDoubleTapListener onDoubleTapListener = ((EpubImageView) this.target).doubleTapListener;
                return onDoubleTapListener != null ? onDoubleTapListener.onDoubleTapEvent(motionEvent) : false;
            }
            case 2:
                DebugUtils.trace();
                return false;
            default:
                return super.onDoubleTapEvent(motionEvent);
        }
    }

    /**
     * Modes 2 and 4 report the down as not consumed; mode 4 first reads the click-listener getter
     * of the view held in the target's b field, if b is non-null.
     */
    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent motionEvent) {
        switch (this.mode) {
            case 2:
                return false;
            case 4: {
                View danmakuView = (View) ((sk.b_2) this.target).b;
                if (danmakuView != null) {
                    ((kk.t_2) danmakuView).getOnDanmakuClickListener();
                }
                return false;
            }
            default:
                return super.onDown(motionEvent);
        }
    }

    /**
     * Mode 0 replaces the running fling, mode 1 starts motion after fast single-pointer flings,
     * mode 2 only traces, and mode 3 starts a fling animation.
     */
    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        switch (this.mode) {
            case 0: {
                EpubImageView epubImageView = (EpubImageView) this.target;
                FlingRunnable fling = epubImageView.fling;
                // An earlier fling is stopped first: its image is reset to TouchMode.NONE and the
                // OverScroller wrapped in its DelegateAdapter is force-finished.
                if (fling != null && fling.scroller != null) {
                    TouchMode touchMode = TouchMode.NONE;
                    EpubImageView.setState((EpubImageView) fling.imageView, touchMode);
                    ((OverScroller) ((DelegateAdapter) fling.scroller).delegate).forceFinished(true);
                }
                // The new runnable is stored in the view's fling field before posting so the next
                // fling can find and stop it; velocities are truncated to int.
                epubImageView.postOnAnimation(epubImageView.fling = new FlingRunnable(epubImageView, (int) velocityX, (int) velocityY));
                return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
            }
            case 1: {
                boolean z = false;
                // Multi-pointer events are ignored; a null event passes this check but then throws
                // at getX, which the catch below absorbs, so no motion is posted.
                if ((motionEvent == null || motionEvent.getPointerCount() <= 1)
                        && (motionEvent2 == null || motionEvent2.getPointerCount() <= 1)) {
                    ZoomableImageView zoomableImageView = (ZoomableImageView) this.target;
                    if (!zoomableImageView.scaleDetector.isInProgress()) {
                        try {
                            float x = motionEvent2.getX() - motionEvent.getX();
                            float y = motionEvent2.getY() - motionEvent.getY();
                            // Only flings faster than 800 px/s on either axis start an
                            // ImageMotionRunnable, given half the drag distance: a 300 px swipe to
                            // the right gives dx 150.
                            if (Math.abs(velocityX) > 800.0f || Math.abs(velocityY) > 800.0f) {
                                float dx = x / 2.0f;
                                float dy = y / 2.0f;
                                long currentTimeMillis = System.currentTimeMillis();
                                // Stored in flingRunnable so onScroll can remove it with
                                // removeCallbacks.
                                zoomableImageView.post(zoomableImageView.flingRunnable = new ImageMotionRunnable(zoomableImageView, currentTimeMillis, dx, dy));
                                zoomableImageView.invalidate();
                            }
                        } catch (NullPointerException unused) {
                        }
                        z = super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
                    }
                }
                return z;
            }
            // Mode 2 never consumes a fling; it traces, and traces again when lockMode is 1 and
            // touchState is not 3.
            case 2: {
                PdfTouchHandler pdfTouchHandler = (DefaultPdfTouchHandler) this.target;
                DebugUtils.trace();
                if (pdfTouchHandler.lockMode == 1 && pdfTouchHandler.touchState != 3) {
                    motionEvent2.getX();
                    motionEvent.getX();
                    motionEvent2.getY();
                    motionEvent.getY();
                    DebugUtils.trace();
                }
                return false;
            }
            case 3: {
                PinchImageView pinchImageView = (PinchImageView) this.target;
                // Starts a fling only when pinchMode is 0, no scale animation runs and the view is
                // ready; velocities are divided by 60, so 1200 becomes 20, and the fling is
                // consumed in every case.
                if (pinchImageView.pinchMode == 0) {
                    Animator scaleAnimator = pinchImageView.scaleAnimator;
                    if ((scaleAnimator == null || !scaleAnimator.isRunning()) && pinchImageView.isReady()) {
                        pinchImageView.cancelAnimators();
                        (pinchImageView.flingAnimator = new PinchFlingAnimator(pinchImageView, velocityX / 60.0f, velocityY / 60.0f)).start();
                    }
                }
                return true;
            }
            default:
                return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
        }
    }

    /**
     * Mode 0 raises a standard long click on the view, mode 3 calls its own long-click listener
     * directly with the view, and mode 2 ignores the press.
     */
    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                ((EpubImageView) this.target).performLongClick();
                return;
            case 2:
                break;
            case 3: {
                PinchImageView pinchImageView = (PinchImageView) this.target;
                View.OnLongClickListener onLongClickListener = pinchImageView.longClickListener;
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(pinchImageView);
                }
                break;
            }
            // Reads the click-listener getter of the view held in the target's b field.
            case 4:
                ((kk.t_2) (View) ((sk.b_2) this.target).b).getOnDanmakuClickListener();
                return;
            default:
                super.onLongPress(motionEvent);
                return;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        switch (this.mode) {
            case 1: {
                // Only single-pointer scrolls outside a pinch are handled; any other scroll
                // returns false and is not consumed.
                if ((motionEvent == null || motionEvent.getPointerCount() <= 1)
                        && (motionEvent2 == null || motionEvent2.getPointerCount() <= 1)) {
                    ZoomableImageView zoomableImageView = (ZoomableImageView) this.target;
                    ScaleGestureDetector scaleGestureDetector = zoomableImageView.scaleDetector;
                    // A null scaleDetector counts as no pinch in progress.
                    if (scaleGestureDetector == null || !scaleGestureDetector.isInProgress()) {
                        // Pans only when zoomed past minScale, but the scroll is consumed either
                        // way.
                        if (zoomableImageView.getScale() > zoomableImageView.getMinScale()) {
                            // Removing the stored fling runnable keeps a pending fling from
                            // running once a drag begins.
                            zoomableImageView.removeCallbacks(zoomableImageView.flingRunnable);
                            // GestureDetector reports distance as previous minus current position,
                            // so the values are negated to move content with the finger.
                            zoomableImageView.supportMatrix.postTranslate(-distanceX, -distanceY);
                            zoomableImageView.centerImage();
                        }
                        return true;
                    }
                }
                return false;
            }
            case 2:
                return false;
            default:
                return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public void onShowPress(MotionEvent motionEvent) {
        // Mode 2 skips the superclass call; every other mode delegates to it.
        switch (this.mode) {
            case 2:
                break;
            default:
                super.onShowPress(motionEvent);
                break;
        }
    }

    /**
     * Fires only after the double-tap timeout, so none of these actions run for the first tap of a
     * double tap.
     */
    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        Object obj = this.target;
        switch (this.mode) {
            case 0: {
                EpubImageView epubImageView = (EpubImageView) obj;
                GestureDetector.OnDoubleTapListener onDoubleTapListener = epubImageView.doubleTapListener;
                // With an external listener the tap goes to it; otherwise the view performs a
                // normal click.
                return onDoubleTapListener != null ? onDoubleTapListener.onSingleTapConfirmed(motionEvent) : epubImageView.performClick();
            }
            case 1:
                return super.onSingleTapConfirmed(motionEvent);
            case 2:
                return false;
            case 3: {
                // Mode 3 calls its click listener directly and consumes the tap even when no
                // listener is set.
                PinchImageView pinchImageView = (PinchImageView) obj;
                View.OnClickListener onClickListener = pinchImageView.clickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(pinchImageView);
                }
                return true;
            }
            default: {
                // For modes other than 0 to 3, clears the RectF in the target's c field, then, if
                // the visible list from the view in b is non-null and its g() is false, calls its
                // f with an sk.a_2 built from the target, the tap point and a fresh mk.f_2(0); the
                // tap is never consumed.
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                sk.b_2 touchHelper = (sk.b_2) obj;
                mk.f_2 hitDanmakus = new mk.f_2(0);
                ((RectF) touchHelper.c).setEmpty();
                lk.h_2 currentVisibleDanmakus = ((kk.t_2) (View) touchHelper.b).getCurrentVisibleDanmakus();
                if (currentVisibleDanmakus != null) {
                    mk.f_2 visibleDanmakus = (mk.f_2) currentVisibleDanmakus;
                    if (!visibleDanmakus.g()) {
                        visibleDanmakus.f(new sk.a_2(touchHelper, x, y, hitDanmakus));
                    }
                }
                if (!hitDanmakus.g()) {
                    ((kk.t_2) (View) touchHelper.b).getOnDanmakuClickListener();
                }
                ((kk.t_2) (View) touchHelper.b).getOnDanmakuClickListener();
                return false;
            }
        }
    }

    /**
     * Mode 2 reads the tap point and returns false; other modes use the superclass default.
     */
    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        switch (this.mode) {
            case 2:
                motionEvent.getX();
                motionEvent.getY();
                return false;
            default:
                return super.onSingleTapUp(motionEvent);
        }
    }
}
