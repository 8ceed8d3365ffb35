/*
 * Handles cancelling the settings password dialog. It dismisses the dialog, hides the soft
 * keyboard for both inputs and then for whatever view holds focus, and clears focus from both
 * fields. Any exception along the way is printed and swallowed, so cancelling never throws.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardCancelListener implements DialogInterface.OnCancelListener {
    public final SettingActivity activity;
    public final EditText firstInput;
    public final EditText secondInput;

    public KeyboardCancelListener(SettingActivity settingActivity, EditText brandInput,
                           EditText productInput) {
        this.activity = settingActivity;
        this.firstInput = brandInput;
        this.secondInput = productInput;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

        try {
            SettingActivity activity = this.activity;
            EditText firstInput = this.firstInput;
            EditText secondInput = this.secondInput;
            // The dialog is dismissed before the keyboard work, so it closes even if a later step
            // throws.
            activity.passwordDialog.dismiss();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(firstInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            imm.hideSoftInputFromWindow(secondInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Focus is cleared only after the keyboard is hidden for each field, while their
            // window tokens are still in use.
            secondInput.clearFocus();
            firstInput.clearFocus();
            // This runs after both fields lose focus, so the focused view may be another view or
            // none at all; getCurrentFocus returning null throws here, and the catch below absorbs
            // it.
            imm.hideSoftInputFromWindow(((Activity) activity.context).getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }
}
