/*
 * Recolors the three buttons of SettingActivity's password dialog when that dialog is shown,
 * reading passwordDialog and context from the activity at show time.
 */
package com.caldenor.prisaria;

import android.content.DialogInterface;
import android.widget.Button;

public final class ButtonColorListener implements DialogInterface.OnShowListener {
    public final SettingActivity settingActivity;

    public ButtonColorListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // -2, -1 and -3 are DialogInterface.BUTTON_NEGATIVE, BUTTON_POSITIVE and BUTTON_NEUTRAL,
        // and each gets the same orange color from resources.
        Button button = settingActivity.passwordDialog.getButton(-2);
        SettingActivity settingActivity2 = settingActivity;
        button.setTextColor(settingActivity2.context.getResources().getColor(R.color.txt_orange));
        settingActivity.passwordDialog.getButton(-1).setTextColor(settingActivity.context.getResources().getColor(R.color.txt_orange));
        settingActivity.passwordDialog.getButton(-3).setTextColor(settingActivity.context.getResources().getColor(R.color.txt_orange));
    }
}
