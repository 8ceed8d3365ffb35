/*
 * Answers the volume-key dialog: mode 0 stores 1 and any other mode stores 0 under
 * UseVolumeKeysTurnPages, after dismissing the pager's volumeKeyDialog if one exists.
 */
package com.caldenor.view;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class VolumeKeyClickListener implements View.OnClickListener {
    public final int mode;
    public final ExtendedViewPager pager;
    public final SharedPreferences preferences;

    public VolumeKeyClickListener(ExtendedViewPager extendedViewPager, SharedPreferences sharedPreferences, int i) {
        this.mode = i;
        this.pager = extendedViewPager;
        this.preferences = sharedPreferences;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // A missing dialog is tolerated; the preference is still saved.
                Dialog dialog = this.pager.volumeKeyDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // apply writes to disk asynchronously, so the method returns before the value is
                // persisted, while reads in this process see it at once.
                this.preferences.edit().putInt("UseVolumeKeysTurnPages", 1).apply();
                return;
            default:
                Dialog dialog2 = this.pager.volumeKeyDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                this.preferences.edit().putInt("UseVolumeKeysTurnPages", 0).apply();
                return;
        }
    }
}
