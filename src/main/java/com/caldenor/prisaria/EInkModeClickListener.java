/*
 * Handles the two buttons of MainActivity's e-ink prompt. Both close the dialog and store the
 * choice under "enableEInk". Mode 0 also restarts MainActivity in a fresh task so the setting
 * takes effect, while any other mode stores false and stays put.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

public final class EInkModeClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity mainActivity;
    public final SharedPreferences preferences;

    public EInkModeClickListener(MainActivity mainActivity, SharedPreferences preferences, int mode) {
        this.mode = mode;
        this.mainActivity = mainActivity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MainActivity activity = mainActivity;
                activity.dialog.dismiss();
                // apply updates the in-memory preferences at once, so the restarted activity sees
                // true even before the write reaches disk.
                preferences.edit().putBoolean("enableEInk", true).apply();
                Intent intent = new Intent(activity, MainActivity.class);
                // NEW_TASK with CLEAR_TASK starts MainActivity at the root of a new task. The
                // current task is finished and removed before the start.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.finishAndRemoveTask();
                activity.startActivity(intent);
                break;
            // Every mode other than 0 is the decline path, which needs no restart.
            default:
                mainActivity.dialog.dismiss();
                preferences.edit().putBoolean("enableEInk", false).apply();
                break;
        }
    }
}
