/*
 * Checks the password typed into a settings dialog against the account's saved shelf password. A
 * match shows the enter_password_relieve toast, dismisses errorDialog and opens the password
 * dialog through SettingActivity.showPasswordDialog, while a mismatch only shows WrongPassword.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.account2.LoginManager;
import app.storage.LocalStore;

public final class PasswordConfirmListener2 implements View.OnClickListener {

    public final SettingActivity settingActivity;
    public final EditText passwordField;

    public PasswordConfirmListener2(SettingActivity settingActivity, EditText passwordField) {
        this.settingActivity = settingActivity;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v) {
        // The account's saved shelf password. The comparison is exact and case-sensitive.
        String currentPassword = LocalStore.getShelfPassword(LoginManager.getInstance().getAccountName());
        if (currentPassword.equals(passwordField.getText().toString())) {
            Toast.makeText(settingActivity.context, settingActivity.getResources().getString(R.string.enter_password_relieve), Toast.LENGTH_SHORT).show();
            // The error dialog is dismissed before the next dialog opens; on a mismatch it stays
            // open for another attempt.
            settingActivity.errorDialog.dismiss();
            SettingActivity.showPasswordDialog(settingActivity);
        } else {
            Toast.makeText(settingActivity.context, settingActivity.getResources().getString(R.string.WrongPassword), Toast.LENGTH_SHORT).show();
        }
    }
}
