/*
 * Interprets the registration server's reply for PubuLoginActivity after dismissing the loading
 * dialog. An empty reply gives a retry toast. Otherwise the reply is parsed as an integer code. 0
 * uploads a location log, shows the free-trial dialog and closes the registration dialog. 1 or 9
 * show an invalid-format toast and 3 an error toast, while other integers do nothing. A
 * non-numeric reply gives a registration-failed toast.
 */
package com.caldenor.prisaria;

import android.app.Dialog;
import android.content.Context;

import app.licenses.CompositeHandler;
import app.support.ToastHelper;

public final class RegisterResultTask implements Runnable {

    public final LoginTaskRunnable loginTask;
    public final String result;

    public RegisterResultTask(LoginTaskRunnable loginTask, String response) {
        this.loginTask = loginTask;
        this.result = response;
    }

    @Override
    public final void run() {
        this.loginTask.activity.loadingDialog.dismissDialog();
        String response = this.result;
        // The empty string is checked before parsing so it gets its own retry message instead of
        // the parse-failure one.
        boolean isEmpty = response.equals("");
        Context context = this.loginTask.context;
        PubuLoginActivity pubuLoginActivity = this.loginTask.activity;
        if(isEmpty) {
            ToastHelper.showToast(context, 10, pubuLoginActivity.getResources().getString(R.string.fail_code_try_again));
            return;
        }
        try {
            switch(Integer.parseInt(response)) {
                case 0: {
                    PubuLoginActivity.uploadLocationLog(pubuLoginActivity, this.loginTask.key);
                    // The free-trial dialog gets a CompositeHandler built around this task.
                    pubuLoginActivity.dialogHelper.showFreeTrialDialog(context, new CompositeHandler(this));
                    Dialog dialog = this.loginTask.dialog;
                    // The registration dialog is null-checked, and it is dismissed only when it
                    // exists.
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                    return;
                }
                case 1: 
                case 9: {
                    break;
                }
                default: {
                    // The reply is parsed again here only to single out code 3; a reply such as
                    // "5" returns without any message.
                    if(Integer.parseInt(response) == 3) {
                        ToastHelper.showToast(context, 10, pubuLoginActivity.getResources().getString(R.string.error3));
                    }
                    return;
                }
            }
            ToastHelper.showToast(context, 10, pubuLoginActivity.getResources().getString(R.string.account_format_invalid));
        }
        catch(Exception e) {
            // A non-numeric reply such as "error" makes parseInt throw NumberFormatException,
            // which ends up here.
            ToastHelper.showToast(context, 10, pubuLoginActivity.getResources().getString(R.string.RegistryFail));
        }
    }
}
