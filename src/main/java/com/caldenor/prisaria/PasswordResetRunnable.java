/*
 * Handles the outcome code of a password-reset request on the login screen. The loading dialog is
 * always dismissed first. Code 0 opens the forgot-password dialog, codes 1 and 10 show an
 * invalid-account alert, and any other code does nothing more.
 */
package com.caldenor.prisaria;

import android.content.Context;

import app.dialog.DialogManager;
import fcmtoken.MultiTaskHelper;

public final class PasswordResetRunnable implements Runnable {

    public final PubuLoginRunnable owner;

    public final int code;

    public PasswordResetRunnable(PubuLoginRunnable owner, int code) {

        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void run() {
        owner.activity.loadingDialog.dismissDialog();
        Context context = owner.context;
        int result = this.code;
        if(result == 0) {
            // The helper is built from the owner's activity, context, api and input, and is passed
            // as the last argument to the dialog.
            MultiTaskHelper helper = new MultiTaskHelper(owner.activity, owner.context, owner.api, owner.input);

            DialogManager dialogManager = owner.activity.dialogHelper;
            String title = DialogManager.getString2(owner.context, R.string.resetPassword);
            String message = context.getResources().getString(R.string.registerSendPINMessage);
            String hint = context.getResources().getString(R.string.pincode);
            String hint2 = context.getResources().getString(R.string.txt_new_passwod_hint);
            String newPwdHint = context.getResources().getString(R.string.newPassword);
            String confirmPwdHint = context.getResources().getString(R.string.confirmPassword);
            String retypePwdHint = context.getResources().getString(R.string.enterAgain);
            String INIT_TEXT = "";

            // The arguments, in order, are the title, the message, true, the PIN hint, an empty
            // initial text, and then the new and confirm password labels and hints.
            dialogManager.showForgotPasswordDialog(context, title, message,
                    true, hint, INIT_TEXT,
                    newPwdHint, hint2, confirmPwdHint, retypePwdHint, helper);


        }
        else if(result == 1 || result == 10) {
            PubuLoginActivity loginActivity = owner.activity;

            loginActivity.showErrorAlert(context, loginActivity.getString(R.string.account_invalid));
        }

    }
}
