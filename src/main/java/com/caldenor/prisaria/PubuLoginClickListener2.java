/*
 * Reads the field's text as an email and checks its format. A valid address dismisses the pending
 * dialog and submits a TaskDispatcher with code 2 and the address to the activity's executor. An
 * invalid one shows a short toast, and the dialog stays open.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.support.TextHelper;

/**
 * Click listener for the forgot password dialog's OK button.
 */
public final class PubuLoginClickListener2 implements View.OnClickListener {
    public final PubuLoginActivity activity;
    public final EditText passwordField;
    public PubuLoginClickListener2(PubuLoginActivity activity, EditText passwordField) {
        this.activity = activity;
        this.passwordField = passwordField;
    }

    @Override
    public final void onClick(View v) {
        String email = passwordField.getText().toString();
        if (TextHelper.isValidEmail(email)) {
            activity.pendingDialog.dismiss();

            // ensureExecutor runs before the executor field is read for submit.
            activity.ensureExecutor();
            activity.executor.submit(new TaskDispatcher(2, this, email));
        } else {
            Toast.makeText(activity.appContext,
                    activity.appContext.getResources().getString(R.string.forgotpassword_dialog_format_error), Toast.LENGTH_SHORT).show();
        }
    }
}
