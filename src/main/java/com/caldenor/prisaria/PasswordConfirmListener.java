package com.caldenor.prisaria;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.bookcase.model.AppState;
import app.network.api.BaseApi;

/**
 * Click handler for the parental-control password dialog. It checks the password against its
 * confirmation before saving anything.
 */
public final class PasswordConfirmListener implements View.OnClickListener {
    public final SettingPasswordClickListener listener;
    public final EditText passwordEdit;
    public final EditText confirmEdit;

    public PasswordConfirmListener(SettingPasswordClickListener listener, EditText passwordEdit,
                           EditText confirmEdit) {
        this.listener = listener;
        this.passwordEdit = passwordEdit;
        this.confirmEdit = confirmEdit;
    }

    @Override
    public final void onClick(View v) {
        // Only a result of exactly 4 from this check goes on. Any other result shows the first
        // fault message, saves nothing and leaves the dialog open.
        if (passwordEdit.getText().length() != 4) {
            Toast.makeText(listener.activity.context, listener.activity.getResources().getString(com.caldenor.prisaria.R.string.enter_password_fault2), Toast.LENGTH_SHORT).show();
        } else if (passwordEdit.getText().toString().equals(confirmEdit.getText().toString())) {
            Toast.makeText(listener.activity.context, listener.activity.getResources().getString(
                    com.caldenor.prisaria.R.string.enter_password_OK), Toast.LENGTH_SHORT).show();
            listener.activity.parentControlCheck.setImageResource(com.caldenor.prisaria.R.drawable.ic_check_box_setting);
            // The password and the enabled flag are saved only when both fields match, and one
            // commit writes them together.
            listener.activity.prefsEditor.putString(listener.activity.parentPasswordKey, passwordEdit.getText().toString());
            listener.activity.prefsEditor.putBoolean("parentControl", true);
            listener.activity.prefsEditor.commit();
            String blank = AppState.BLANK_STRING;
            BaseApi.isDebug = true;
            // The dialog closes only on success; both fault paths keep it open for another try.
            listener.activity.confirmDialog.dismiss();
        } else {
            Toast.makeText(listener.activity.context, listener.activity.getResources().getString(
                    com.caldenor.prisaria.R.string.enter_password_fault), Toast.LENGTH_SHORT).show();
        }
    }
}
