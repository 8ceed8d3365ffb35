package app.quadero.toolbar;

import android.view.KeyEvent;
import android.view.View;

import com.caldenor.quadero.view.JPGView;

/**
 * Back key on the page click menu: removes the menu and lets the page refit again.
 */
public final class ViewDismissKeyListener implements View.OnKeyListener {
    private final JPGView jpgView;

    public ViewDismissKeyListener(JPGView jpgView) {
        this.jpgView = jpgView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        jpgView.windowManager.removeView(jpgView.jpgMenu);
        jpgView.lockScreen = false;
        return true;
    }
}
