/*
 * Click listener that closes the activity's volume-key dialog and saves the choice under
 * "UseVolumeKeysTurnPages" in the given preferences.
 */
package com.caldenor.base;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class VolumeKeyToggleListener implements View.OnClickListener {
    /**
     * 0 stores 1; any other value stores 0.
     */
    public final int mode;
    public final BaseThemeActivity activity;
    public final SharedPreferences preferences;

    public VolumeKeyToggleListener(BaseThemeActivity baseThemeActivity, SharedPreferences sharedPreferences, int i) {
        this.mode = i;
        this.activity = baseThemeActivity;
        this.preferences = sharedPreferences;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseThemeActivity baseThemeActivity = this.activity;
        SharedPreferences sharedPreferences = this.preferences;
        switch (this.mode) {
            case 0:
                int i = BaseThemeActivity.MODE_DEFAULT;
                Dialog dialog = baseThemeActivity.volumeKeyDialog;
                // If the dialog field is null, dismissal is skipped but the preference is still
                // written.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                sharedPreferences.edit().putInt("UseVolumeKeysTurnPages", 1).apply();
                return;
            default:
                int i2 = BaseThemeActivity.MODE_DEFAULT;
                Dialog dialog2 = baseThemeActivity.volumeKeyDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                sharedPreferences.edit().putInt("UseVolumeKeysTurnPages", 0).apply();
                return;
        }
    }
}
