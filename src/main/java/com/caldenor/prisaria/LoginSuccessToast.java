/*
 * A Runnable that shows the login-success string as a long toast over the given PubuLoginActivity.
 * Toast.makeText needs a thread with a Looper, so it has to run on the UI thread, for example
 * through runOnUiThread.
 */
package com.caldenor.prisaria;

import android.widget.Toast;

public final class LoginSuccessToast implements Runnable {
    public final PubuLoginActivity activity;

    public LoginSuccessToast(PubuLoginActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        PubuLoginActivity activity = this.activity;
        Toast.makeText(activity, activity.getResources().getString(R.string.loingsuccess), Toast.LENGTH_LONG).show();
    }
}
