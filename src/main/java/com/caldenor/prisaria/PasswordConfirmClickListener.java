/*
 * OK-button handler for the private bookcase password dialog built by
 * PrivateBookcaseClickListener. If the typed text equals the current account's stored shelf
 * password, it clears that account's lock pref and sets BookcaseSync running to false. It then
 * unchecks the setting icon, shows a confirmation toast and closes the dialog. Otherwise it only
 * shows a wrong-password toast and leaves the dialog open.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.account2.BookcaseSync;
import app.account2.LoginManager;
import app.storage.LocalStore;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordConfirmClickListener implements View.OnClickListener {

    public final PrivateBookcaseClickListener settingListener;
    public final EditText passwordInput;

    public PasswordConfirmClickListener(PrivateBookcaseClickListener settingListener, EditText passwordInput) {

        this.settingListener = settingListener;
        this.passwordInput = passwordInput;
    }

    @Override
    public final void onClick(View v) {
        // Exact string comparison, so case and surrounding spaces must match.
        if (LocalStore.getShelfPassword(LoginManager.getInstance().getAccountName()).equals(this.passwordInput.getText().toString())) {
            // Only the pref changes here; the activity's bookcaseLocked field is reread from it on
            // the next setting click.
            settingListener.prefs.edit().putBoolean("bookcaseLock" + LoginManager.getInstance().getAccountName(), false).commit();
            // The sync singleton is created here if absent so the running flag can be set.
            if (BookcaseSync.instance == null) {
                BookcaseSync.instance = new BookcaseSync();
            }

            BookcaseSync bookcaseSync = BookcaseSync.instance;
            Intrinsics.checkNotNull(bookcaseSync);
            bookcaseSync.running = false;
            settingListener.activity.privateBookcaseOpenCheck.setImageResource(R.drawable.ic_check_box_outline_setting);
            Toast.makeText(settingListener.activity.context, settingListener.activity.getResources().getString(R.string.enter_password_relieve), Toast.LENGTH_SHORT).show();
            settingListener.activity.errorDialog.dismiss();
        } else {
            Toast.makeText(settingListener.activity.context, settingListener.activity.getResources().getString(R.string.WrongPassword), Toast.LENGTH_SHORT).show();
        }


    }
}
