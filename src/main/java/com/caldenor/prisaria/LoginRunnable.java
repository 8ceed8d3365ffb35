/*
 * Runs a credential login and delivers its integer result to the login activity. It clears the
 * cached session token and its validity time, calls LoginManager, then posts a LoginResultRunnable
 * with the result through runOnUiThread so the result is handled on the UI thread.
 */
package com.caldenor.prisaria;

import app.account2.LoginManager;
import app.bookcase.model.SessionManager;

public final class LoginRunnable implements Runnable {
    public final PubuLoginActivity activity;
    public final String account;
    public final String password;
    public final int loginType;
    public final String deviceId;
    public final boolean rememberMe;

    public LoginRunnable(PubuLoginActivity pubuLoginActivity, String str, String str2, int i, String str3, boolean z) {
        this.activity = pubuLoginActivity;
        this.account = str;
        this.password = str2;
        this.loginType = i;
        this.deviceId = str3;
        this.rememberMe = z;
    }

    @Override
    public final void run() {
        // The token and validity time are cleared first, so the session holds no earlier token
        // while the login call runs.
        SessionManager.token = "";
        SessionManager.validTime = 0L;
        int result = LoginManager.getInstance().loginConfig.loginWithCredentials(this.account, this.password, this.loginType, this.deviceId, false);
        Runnable runnable = new LoginResultRunnable(this.activity, result);
        this.activity.runOnUiThread(runnable);
    }
}
