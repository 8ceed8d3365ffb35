/*
 * Handles the two buttons of the login screen's network dialog. Mode 0 only dismisses the dialog.
 * Any other mode dismisses it and opens the system wireless settings.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.view.View;

public final class LoginDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginDialogClickListener(LoginActivity loginActivity, int i) {
        this.mode = i;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.networkDialog.dismiss();
                return;
            default:
                // Close the dialog and open the system wireless settings
                this.activity.networkDialog.dismiss();
                // The intent is started with request code 0, so any returning result reaches
                // LoginActivity's onActivityResult under that code.
                this.activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
                return;
        }
    }
}
