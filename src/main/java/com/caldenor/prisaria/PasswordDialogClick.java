/*
 * Click handler in SettingActivity that checks whether the current account has a private-shelf
 * password stored. If it does, it builds a dialog from the password_input_dialog layout with
 * Cancel and OK buttons, keeps it in the activity's errorDialog field and shows it. If it doesn't,
 * it only shows a toast.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.EditText;

import app.account2.LoginManager;
import app.support.ToastHelper;
import com.caldenor.view.CommonDialogBuilder;
import app.storage.LocalStore;

public final class PasswordDialogClick implements View.OnClickListener {
    public final SettingActivity activity;

    public PasswordDialogClick(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // An empty stored password counts as no password; a null return from getShelfPassword
        // would throw here.
        if (!LocalStore.getShelfPassword(LoginManager.getInstance().getAccountName()).equals("")) {
            SettingActivity settingActivity = this.activity;
            int i = SettingActivity.NO_ACTION;
            CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(settingActivity.context);
            View inflate = this.activity.inflater.inflate(R.layout.password_input_dialog, null);
            // This field is handed to PasswordConfirmListener2 below, so the OK listener gets the
            // input the user types into.
            EditText editText = (EditText) inflate.findViewById(R.id.editInputPassword);
            commonDialogBuilder.showTitle(this.activity.getString(R.string.PleaseEnterPassword));
            commonDialogBuilder.showCancelButton(this.activity.getString(R.string.Cancel), new ActionClickListener2(this.activity, 21));
            commonDialogBuilder.showOkButton(this.activity.getString(R.string.OK), new PasswordConfirmListener2(this.activity, editText));
            commonDialogBuilder.addContent(inflate);
            // The new dialog replaces any earlier reference in errorDialog.
            this.activity.errorDialog = commonDialogBuilder.create();
            this.activity.errorDialog.show();
            return;
        }
        ToastHelper.showToast(this.activity.context, 20, this.activity.getString(R.string.RetrievePrivateShelfPasswordAlertNoPassword));
    }
}
