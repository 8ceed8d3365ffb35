/*
 * Checks a typed PIN against the code held by PinVerifyRunnable. On a match it closes the input
 * dialog and opens the nickname and password dialog.
 */
package com.caldenor.prisaria;

import android.app.Dialog;
import android.content.Context;

import app.dialog.DialogManager;
import app.dialog.TextCallback;
import app.support.ToastHelper;

public final class PinCodeCallback implements TextCallback {
    public final PinVerifyRunnable owner;

    public PinCodeCallback(PinVerifyRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onSubmit(String text) {
        PinVerifyRunnable owner = this.owner;
        // A null text compares unequal, so it takes the wrong-PIN path.
        boolean matches = owner.code.equals(text);
        PubuLoginRunnable holder = owner.owner;
        // On a mismatch only a toast is shown, and the input dialog stays open for another try.
        if (!matches) {
            Context context = holder.activity;
            ToastHelper.showToast(context, 10, context.getResources().getString(R.string.WrongPinCode));
            return;
        }
        DialogManager dialogs = holder.activity.dialogHelper;
        Dialog inputDialog = dialogs.inputDialog;
        if (inputDialog != null) {
            inputDialog.dismiss();
            dialogs.inputDialog = null;
        }

        int position = holder.api.getPageLimit();
        String name = holder.api.toEmailAddress(holder.input);
        holder.activity.showNicknamePasswordDialog(holder.context, position, name);
    }
}
