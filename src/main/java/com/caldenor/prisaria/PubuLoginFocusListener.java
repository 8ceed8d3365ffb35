/*
 * When its field loses focus, starts a PubuRegistrationTask check for the registration nickname
 * (type 0) or the email (any other type).
 */
package com.caldenor.prisaria;

import android.view.View;

import java.util.HashMap;

public final class PubuLoginFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final PubuLoginActivity activity;

    public PubuLoginFocusListener(PubuLoginActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.type) {
            case 0:
                if (!hasFocus) {
                    PubuLoginActivity activity = this.activity;
                    // A check runs only for non-empty text that differs from the last checked
                    // value. For example, leaving the field with "anna" sends one request, and
                    // refocusing and leaving it unchanged sends none.
                    if (!activity.nicknameEdit.getText().toString().equals(activity.currentAccount) &&
                       activity.nicknameEdit.getText().length() > 0) {
                            HashMap params = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "checkNickName"));
                            params.put("nickName", activity.nicknameEdit.getText().toString());
                            new PubuRegistrationTask(activity).executeTask(params);
                            // The value is remembered right after the task starts, not after its
                            // result. The same text is therefore not rechecked even if that check
                            // fails.
                            activity.currentAccount = activity.nicknameEdit.getText().toString();
                    }
                }
                return;
            default:
                if (!hasFocus) {
                    PubuLoginActivity activity = this.activity;
                    // The email field follows the same rule, with the last checked value kept in
                    // currentEmail.
                    if (!activity.emailEdit.getText().toString().equals(activity.currentEmail) &&
                       activity.emailEdit.getText().length() > 0) {
                            HashMap params = new java.util.HashMap<>(java.util.Collections.singletonMap("taskName", "checkEmail"));
                            params.put("email", activity.emailEdit.getText().toString());
                            new PubuRegistrationTask(activity).executeTask(params);
                            activity.currentEmail = activity.emailEdit.getText().toString();
                    }
                }
                return;
        }
    }
}
