/*
 * Runnable that turns a login result code into an error alert on PubuLoginActivity: -1 and 1 show
 * the login-failed message, 16 shows the Google connection error, and any other code does nothing.
 * The code is unboxed first, so a null resultCode throws.
 */
package com.caldenor.prisaria;

public final class LoginResultRunnable implements Runnable {
    public final PubuLoginActivity activity;
    public final Integer resultCode;

    public LoginResultRunnable(PubuLoginActivity pubuLoginActivity, Integer num) {
        this.activity = pubuLoginActivity;
        this.resultCode = num;
    }

    @Override
    public final void run() {
        int intValue = this.resultCode.intValue();
        if (intValue == -1 || intValue == 1) {
            PubuLoginActivity pubuLoginActivity = this.activity;
            String string = pubuLoginActivity.getString(R.string.login_failed_please_check);
            int i = PubuLoginActivity.defaultCode;
            pubuLoginActivity.showErrorAlert(pubuLoginActivity, string);
        } else if (intValue == 16) {
            PubuLoginActivity pubuLoginActivity2 = this.activity;
            String string2 = pubuLoginActivity2.getString(R.string.GoogleNoConnectionError);
            int i2 = PubuLoginActivity.defaultCode;
            pubuLoginActivity2.showErrorAlert(pubuLoginActivity2, string2);
        }
    }
}
