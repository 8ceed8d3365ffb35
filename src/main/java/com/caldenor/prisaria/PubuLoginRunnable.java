/*
 * Runs one blocking call to the billing API for the login screen and hands the result to the UI
 * thread. Mode 0 changes the password and passes the status code to PasswordResetRunnable. Any
 * other mode requests a PIN and passes the returned string to PinVerifyRunnable.
 */
package com.caldenor.prisaria;

import android.content.Context;

import billing.celcom.CelcomApi;

public final class PubuLoginRunnable implements Runnable {
    public final int mode;
    public final PubuLoginActivity activity;
    public final CelcomApi api;
    public final String input;
    public final Context context;

    public PubuLoginRunnable(PubuLoginActivity pubuLoginActivity, CelcomApi celcomApi, String str, Context context, int i) {
        this.mode = i;
        this.activity = pubuLoginActivity;
        this.api = celcomApi;
        this.input = str;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // The API call runs on whichever thread calls run(). Only the follow-up runnable
                // is moved to the UI thread through runOnUiThread.
                int statusCode = this.api.changePassword(this.input);
                this.activity.runOnUiThread(new PasswordResetRunnable(this, statusCode));
                return;
            }
            default: {
                // The returned string is passed to PinVerifyRunnable unchanged, without being
                // checked here.
                String result = this.api.requestPin(this.input);
                this.activity.runOnUiThread(new PinVerifyRunnable(this, result));
                return;
            }
        }
    }
}
