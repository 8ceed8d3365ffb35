/*
 * Base activity that picks an e-ink theme from the "setting" preferences and turns D-pad and
 * volume keys into page-turn callbacks when readerActivity is set. Key events reach
 * handleVolumeKey from dispatchKeyEvent, for D-pad key-downs, or from onKeyDown, for D-pad and
 * volume keys. The preference "UseVolumeKeysTurnPages" decides the outcome: 1 forwards the key, -1
 * asks the user with a dialog, and any other value forwards only D-pad keys.
 */
package com.caldenor.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

public class BaseThemeActivity extends FragmentActivity {
    public static final int MODE_DEFAULT = 0;
    /**
     * Must implement IntCallback, since handleVolumeKey casts it. While null, every key falls
     * through to the default handling.
     */
    public BaseThemeActivity readerActivity;
    public AlertDialog volumeKeyDialog;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null
                && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            if (handleVolumeKey(event.getKeyCode())) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true when the key was used. For example, with the preference at 0 a D-pad right key
     * is forwarded and returns true, while a volume key returns false so the system changes the
     * volume.
     */
    public final boolean handleVolumeKey(int keyCode) {
        if (readerActivity == null) {
            return false;
        }

        SharedPreferences setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
        int beTurnPage = setting.getInt("UseVolumeKeysTurnPages", -1);
        switch (beTurnPage) {
            case 1:
                if (readerActivity != null) {
                    ((IntCallback) readerActivity).onResult(keyCode);
                }
                return true;
            // The preference has not been set yet. The dialog's two VolumeKeyToggleListeners
            // receive the preferences, the key is consumed, and the dialog is kept in
            // volumeKeyDialog.
            case -1:
                final CommonDialogBuilder ad = new CommonDialogBuilder(this);
                ad.showTitle(getString(R.string.wantUseVolumeKeyTurnPage));
                ad.showMessage(getString(R.string.youCanChangeSettingsAnytime));
                ad.showOkButton(getString(R.string.OK), new VolumeKeyToggleListener(this, setting, 0));
                ad.showCancelButton(getString(R.string.OE1_dismiss), new VolumeKeyToggleListener(this, setting, 1));

                // Show reader volume-buttons-dialog
                volumeKeyDialog = ad.show();
                return true;
            default:
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (readerActivity != null) {
                        ((IntCallback) readerActivity).onResult(keyCode);
                    }
                    return true;
                } else {
                    return false;
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before the activity creates its
        // views.
        SharedPreferences setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
        boolean isEinkMode = setting != null && setting.getBoolean("enableEInk", false);
        if (isEinkMode) {
            setTheme(R.style.AppThemePubuEink);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (handleVolumeKey(keyCode)) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
