/*
 * Turns raw touch events into scroll targets and a zoom factor for a PDF view, using touchState as
 * a small state machine. From idle (0), ACTION_DOWN records the scroller position and the finger
 * position and starts a drag (1); later moves and the final lift turn the finger's travel into a
 * target passed to scroller.setFinalX/Y. A second finger during a drag starts a pinch (2), whose
 * finger distance scales zoom until a finger lifts, which returns to idle. lockMode can freeze
 * either scroll axis or block pinching; DefaultPdfTouchHandler's setViewSize fills maxScrollX/Y
 * and cacheBitmap.
 */
package pdfview;

import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import app.log.DebugUtils;

public abstract class PdfTouchHandler {
    /**
     * The code's own comments name 0 idle, 1 drag and 2 zoom; nothing in this class sets 3, which
     * only records finger positions.
     */
    public int touchState;
    public GestureDetector gestureDetector;
    public Scroller scroller;
    /**
     * Scroller position at the moment the drag began, the fixed base for every target computed
     * during that drag.
     */
    public float scrollStartX, scrollStartY;
    /**
     * Finger position when the drag began, overwritten with the two-finger midpoint when a pinch
     * starts.
     */
    public float touchStartX, touchStartY;
    /**
     * Effects in this class: 1 or 3 freeze horizontal scrolling, 2 or 3 freeze vertical scrolling,
     * 5 blocks starting or continuing a pinch.
     */
    public int lockMode;
    public int maxScrollX, maxScrollY;
    /**
     * Raised or lowered by pinching and capped at 4.0 there; this class sets no lower bound.
     */
    public double zoom;
    /**
     * Zoom and finger distance captured when the pinch started; every later zoom is computed as a
     * ratio against these two values.
     */
    public double pinchStartZoom;
    public double pinchStartDistance;
    public Bitmap cacheBitmap;
    public float lastTouchX;


    public abstract void reset();

    public abstract void setViewSize(int width, int height);

    public final void handleTouch(MotionEvent event) {
        if (touchState == 0 || touchState == 1) {
            // The gesture detector sees each idle or drag event first; when it reports the event
            // as consumed, the drag and pinch handling below is skipped for that event.
            if (!gestureDetector.onTouchEvent(event)) {
                int action = event.getActionMasked();
                DebugUtils.applyDeviceWorkaround("PDFView");
                int oldScrollX = scroller.getCurrX();
                int oldScrollY = scroller.getCurrY();
                DebugUtils.applyDeviceWorkaround("PDFView");
                int finalScrollX = scroller.getStartX();
                int finalScrollY = scroller.getStartY();
                DebugUtils.applyDeviceWorkaround("PDFView");
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // A DOWN during an active drag is ignored, so the baseline of the running
                        // drag is kept.
                        if (touchState == 0) {
                            // Stopping any running scroll first makes getCurrX/Y a stable starting
                            // point for the drag.
                            scroller.forceFinished(true);
                            scrollStartX = scroller.getCurrX();
                            scrollStartY = scroller.getCurrY();
                            touchStartX = event.getX();
                            touchStartY = event.getY();
                            touchState = 1;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (touchState == 1) {
                            lastTouchX = event.getX();
                            float currentY = event.getY();
                            // The target moves opposite to the finger from the starting scroll:
                            // scrollStartX 100, touchStartX 300, finger lifted at 250 gives target
                            // 150.
                            int targetScrollX = (int)(scrollStartX + touchStartX - lastTouchX);
                            int targetScrollY = (int)(scrollStartY + touchStartY - currentY);
                            // A locked axis keeps the scroll position it had when the drag began,
                            // whatever the finger did.
                            if (lockMode == 1 || lockMode == 3) {
                                targetScrollX = (int) scrollStartX;
                            }
                            if (lockMode == 2 || lockMode == 3) {
                                targetScrollY = (int) scrollStartY;
                            }

                            if (targetScrollX + maxScrollX > 0) {
                                targetScrollX = 0 - maxScrollX;
                            }
                            if (targetScrollX < 0) {
                                targetScrollX = 0;
                            }

                            if (targetScrollY + maxScrollY > 0) {
                                targetScrollY = 0 - maxScrollY;
                            }
                            if (targetScrollY < 0) {
                                targetScrollY = 0;
                            }

                            scroller.setFinalX(targetScrollX);
                            scroller.setFinalY(targetScrollY);
                            // Finishing a drag returns the state to idle.
                            touchState = 0;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (touchState == 1) {
                            lastTouchX = event.getX();
                            float currentY2 = event.getY();
                            // Each move repeats the lift's computation against the same DOWN
                            // baseline, so the target tracks the finger's total travel, not its
                            // change since the previous move.
                            int targetScrollX2 = (int)(scrollStartX + touchStartX - lastTouchX);
                            int targetScrollY2 = (int)(scrollStartY + touchStartY - currentY2);
                            if (lockMode == 1 || lockMode == 3) {
                                targetScrollX2 = (int) scrollStartX;
                            }
                            if (lockMode == 2 || lockMode == 3) {
                                targetScrollY2 = (int) scrollStartY;
                            }

                            if (targetScrollX2 + maxScrollX > 0) {
                                targetScrollX2 = 0 - maxScrollX;
                            }
                            if (targetScrollX2 < 0) {
                                targetScrollX2 = 0;
                            }

                            if (targetScrollY2 + maxScrollY > 0) {
                                targetScrollY2 = 0 - maxScrollY;
                            }
                            if (targetScrollY2 < 0) {
                                targetScrollY2 = 0;
                            }

                            DebugUtils.applyDeviceWorkaround("PDFView");
                            DebugUtils.applyDeviceWorkaround("PDFView");
                            DebugUtils.applyDeviceWorkaround("PDFView");
                            DebugUtils.applyDeviceWorkaround("PDFView");

                            scroller.setFinalX(targetScrollX2);
                            scroller.setFinalY(targetScrollY2);
                            scroller.getFinalX();
                            scroller.getFinalY();
                            DebugUtils.applyDeviceWorkaround("PDFView");
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // A pinch starts only with exactly two pointers down while a drag is
                        // active; a second finger arriving while idle is ignored.
                        if (event.getPointerCount() != 2 || touchState != 1 || lockMode == 5) {
                            break;
                        }
                        scroller.forceFinished(true);
                        // The midpoint of the two fingers becomes the new touch start: fingers at
                        // (0,0) and (30,40) give (15,20).
                        touchStartX = (event.getX(0) + event.getX(1)) / 2f;
                        touchStartY = (event.getY(0) + event.getY(1)) / 2f;

                        float pinchDeltaX = event.getX(0) - event.getX(1);
                        float pinchDeltaY = event.getY(0) - event.getY(1);
                        DebugUtils.applyDeviceWorkaround("PDFView");
                        // Straight-line distance between the fingers: the same points give
                        // sqrt(900 + 1600) = 50.
                        pinchStartDistance = Math.sqrt(pinchDeltaX * pinchDeltaX + pinchDeltaY * pinchDeltaY);
                        pinchStartZoom = zoom;
                        // Starting a pinch enters the zoom state.
                        touchState = 2;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        } else if (touchState == 2) {
            // While lockMode is 5, every event is dropped here, so this method never leaves state
            // 2.
            if (lockMode == 5) {
                return;
            }
            int action2 = event.getActionMasked();
            DebugUtils.applyDeviceWorkaround("PDFView");
            event.getAction();
            action2 = event.getActionMasked();
            switch (action2) {
                case MotionEvent.ACTION_MOVE: {
                    if (touchState == 2) {
                        float pinchDeltaX2 = event.getX(0) - event.getX(1);
                        float pinchDeltaY2 = event.getY(0) - event.getY(1);
                        // Zoom scales with finger spread relative to the start: start distance 50
                        // at zoom 1.0, now 100 apart, gives 2.0.
                        double newZoom2 = Math.sqrt(pinchDeltaX2 * pinchDeltaX2 + pinchDeltaY2 * pinchDeltaY2) * pinchStartZoom / pinchStartDistance;
                        double ratio = zoom / newZoom2;
                        // Changes within about 0.1% of the current zoom are skipped, so small
                        // finger jitter leaves zoom untouched.
                        if (ratio <= 1.0001 && ratio >= 0.999) {
                            break;
                        }
                        // Only the upper bound is enforced; zoom can shrink without limit here.
                        zoom = newZoom2 > 4.0 ? 4.0 : newZoom2;
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (touchState == 2) {
                        // The state returns to idle before the final zoom is computed, so the
                        // finger still down does not scroll until a fresh ACTION_DOWN.
                        touchState = 0;
                        // For ACTION_POINTER_UP, Android still reports the lifting pointer in the
                        // event, so indices 0 and 1 both refer to the two pinching fingers.
                        float pinchDeltaX3 = event.getX(0) - event.getX(1);
                        float pinchDeltaY3 = event.getY(0) - event.getY(1);
                        double distance2 = Math.sqrt(pinchDeltaX3 * pinchDeltaX3 + pinchDeltaY3 * pinchDeltaY3);
                        // The final zoom uses the same distance ratio, cap and tolerance as the
                        // moves, so the pinch ends at the last spread.
                        double newZoom3 = pinchStartZoom * distance2 / pinchStartDistance;

                        double zoomValue2 = newZoom3 > 4.0 ? 4.0 : newZoom3;
                        if (zoom / zoomValue2 > 1.0001 || zoom / zoomValue2 < 0.999) {
                            zoom = zoomValue2;
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        } else if (touchState == 3) {
            // In this state only the finger positions are recorded; the scroller, zoom and
            // touchState are left as they are.
            int action4 = event.getActionMasked();
            switch (action4) {
                case MotionEvent.ACTION_DOWN: {
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    lastTouchX = event.getX();
                    event.getY();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    lastTouchX = event.getX();
                    event.getY();
                    break;
                }
            }
        }
    }
}
