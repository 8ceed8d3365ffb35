/*
 * Both cases dismiss settingsDialog first, so the dialog must exist on the activity before this
 * listener fires.
 */
package com.caldenor.base;

import android.content.Intent;
import android.view.View;

// mode 0: only dismisses the dialog; other modes also open the wireless settings
public final class WirelessSettingsListener implements View.OnClickListener {
    public final int mode;
    public final BaseGlobalActivity activity;

    public WirelessSettingsListener(BaseGlobalActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(mode) {
            case 0: 
                this.activity.settingsDialog.dismiss();
                break;
            default:
                this.activity.settingsDialog.dismiss();
                // The settings screen is started for a result with request code 0, so the
                // activity's onActivityResult receives 0 when the user returns.
                this.activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0); break;
        }
    }
}
