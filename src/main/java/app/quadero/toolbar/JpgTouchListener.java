package app.quadero.toolbar;

import android.view.MotionEvent;
import android.view.View;

import com.caldenor.quadero.view.JPGView;

/**
 * Touch listener of a picture page: feeds the scale and gesture detectors, then the crop box and
 * ink handling, then the listener stored through setOnTouchListener.
 */
public final class JpgTouchListener implements View.OnTouchListener {
    private final JPGView jpgView;

    public JpgTouchListener(JPGView jpgView) {
        this.jpgView = jpgView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        jpgView.scaleDetector.onTouchEvent(event);
        jpgView.gestureDetector.onTouchEvent(event);
        jpgView.handleTouch(event);
        if (jpgView.touchListener != null) {
            jpgView.touchListener.onTouch(v, event);
        }
        return true;
    }
}
