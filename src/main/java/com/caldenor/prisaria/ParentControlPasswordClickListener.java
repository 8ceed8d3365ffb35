/*
 * Checks the password typed in the dialog against the stored parent-control password. A match
 * turns parent control off, resets the checkbox icon, shows a confirmation toast, closes the error
 * dialog and clears BaseApi.isDebug. A mismatch only shows a wrong-password toast.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.network.api.BaseApi;
import app.bookcase.model.AppState;

public final class ParentControlPasswordClickListener implements View.OnClickListener {
    public final SettingPasswordClickListener owner;

    public final EditText passwordInput;

    public ParentControlPasswordClickListener(SettingPasswordClickListener parentControlClickListener, EditText editText) {

        owner = parentControlClickListener;
        passwordInput = editText;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = owner.activity;

        // The comparison is exact, so extra spaces in the typed text make it fail.
        if (activity.settingsPrefs.getString(activity.parentPasswordKey, "").equals(passwordInput.getText().toString())) {
            // commit saves the flag synchronously before the checkbox icon and toast are updated.
            owner.activity.prefsEditor.putBoolean("parentControl", false).commit();
            owner.activity.parentControlCheck.setImageResource(R.drawable.ic_check_box_outline_setting);
            String emptyText = AppState.emptyText;
            SettingActivity activity2 = owner.activity;

            Toast.makeText(activity2.context, activity2.getResources().getString(R.string.enter_password_relieve), Toast.LENGTH_SHORT).show();
            owner.activity.errorDialog.dismiss();
            BaseApi.isDebug = false;
            return;
        }
        // On a mismatch the dialog is left open, so another attempt can be typed.
        SettingActivity activity3 = owner.activity;

        Toast.makeText(activity3.context, activity3.getResources().getString(R.string.WrongPassword), Toast.LENGTH_SHORT).show();
    }
}
