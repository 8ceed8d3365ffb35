/*
 * Shows the outcome of a login-screen background task on PubuLoginActivity, chosen by action code.
 * Code 0 reports a successful password reset and dismisses the task's dialog, codes 1 and 10
 * report a failed reset, and code 9 shows a wrong PIN toast. Any other code does nothing.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.app.Dialog;

import app.support.ToastHelper;
import app.download2.BackgroundTask;

public final class DialogActionRunnable implements Runnable {
    public final BackgroundTask holder;
    public final int action;

    public DialogActionRunnable(BackgroundTask task, int action) {
        this.holder = task;
        this.action = action;
    }

	@Override
    public final void run() {
        BackgroundTask holder = this.holder;
        int i = this.action;
        // Codes 1 and 10 fall through to the failure result below, code 9 returns after its toast,
        // and other nonzero codes return without any effect.
        if (i != 0) {
            if (i != 1) {
                if (i == 9) {
                    PubuLoginActivity pubuLoginActivity = (PubuLoginActivity) holder.target;
                    ToastHelper.showToast(pubuLoginActivity.appContext, 10, pubuLoginActivity.getResources().getString(R.string.WrongPinCode));
                    return;
                }
                if (i != 10) {
                    return;
                }
            }
            PubuLoginActivity pubuLoginActivity2 = (PubuLoginActivity) holder.target;
            pubuLoginActivity2.dialogHelper.showResetPasswordResult(pubuLoginActivity2.appContext, false);
            return;
        }
        PubuLoginActivity pubuLoginActivity3 = (PubuLoginActivity) holder.target;
        pubuLoginActivity3.dialogHelper.showResetPasswordResult(pubuLoginActivity3.appContext, true);
        // The task's extra is treated as the dialog to close after success. A null extra leaves
        // nothing to dismiss.
        Dialog dialog = (AlertDialog) holder.extra;
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }
}
