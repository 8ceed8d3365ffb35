/*
 * Shows a one-button alert with the LoginFail1 title and the missing-Facebook-email message. It
 * uses the LoginManager's context, which must be set before run.
 */
package app.account2;

import com.caldenor.library.R;

import app.support.DialogHelper;

public final class LoginFailDialogRunnable implements Runnable {
    public final LoginManager manager;

    public LoginFailDialogRunnable(LoginManager loginManager) {
        this.manager = loginManager;
    }

    @Override
    public final void run() {
        DialogHelper.getInstance().showAlert(this.manager.context, this.manager.context.getResources().getString(R.string.LoginFail1), this.manager.context.getResources().getString(R.string.login_fail_fb_email_null), this.manager.context.getResources().getString(R.string.OK), null, null, null, true);
    }
}
