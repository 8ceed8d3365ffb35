package app.quadero.toolbar;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.caldenor.quadero.view.JPGView;
import com.caldenor.view.TouchMode;
import com.caldenor.view.ZoomAnimator;

/**
 * Gestures of a picture page: a long press opens the page click menu, a double tap toggles
 * between the minimum and the maximum zoom around the tap.
 */
public final class JpgGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final JPGView jpgView;

    public JpgGestureListener(JPGView jpgView) {
        this.jpgView = jpgView;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        JPGView.showClickMenu(jpgView, e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Only from TouchMode.NONE, so a double tap during a drag, pinch or zoom starts nothing.
        if (jpgView.touchState != TouchMode.NONE) {
            return false;
        }
        float targetZoom = jpgView.normalizedScale == jpgView.minZoom ? jpgView.maxZoom : jpgView.minZoom;
        jpgView.postOnAnimation(new ZoomAnimator(jpgView, targetZoom, e.getX(), e.getY(), false));
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return jpgView.performClick();
    }
}
