/*
 * Runs one of two account requests off the UI thread and passes the returned string back to the
 * activity's UI thread. The constructor used fixes which request runs. The overload taking a
 * Context third sets mode 0, a nickname availability check on key whose result goes to a
 * RegisterRunnable. The other sets mode 1, a registration with key, value and extra whose result
 * goes to a RegisterResultTask. Both follow-up runnables receive this instance, so they can read
 * the stored context, dialog and count.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.content.Context;

import app.network.api.ApiService;

public final class LoginTaskRunnable implements Runnable {
    public final PubuLoginActivity activity;
    public final String key;
    public final String value;
    public final String extra;
    public final Context context;
    public final int count;
    public final AlertDialog dialog;
    public final int mode;

    public LoginTaskRunnable(PubuLoginActivity h, String b, Context e, AlertDialog g, String c, String d, int f) {
        this.mode = 0;
        this.activity = h;
        this.key = b;
        this.context = e;
        this.dialog = g;
        this.value = c;
        this.extra = d;
        this.count = f;
    }
    public LoginTaskRunnable(PubuLoginActivity pubuLoginActivity, String str, String str2, String str3, Context context, int i, AlertDialog alertDialog) {
        this.mode = 1;
        this.activity = pubuLoginActivity;
        this.key = str;
        this.value = str2;
        this.extra = str3;
        this.context = context;
        this.count = i;
        this.dialog = alertDialog;
    }

    @Override
    public final void run() {
        // Only the constructors assign mode, so any value other than 0 here is the 1 set by the
        // second constructor.
        switch (this.mode) {
            case 0:
                ApiService.getInstanceOfType10().getClass();
                String checkNicknameAvailable = ApiService.checkNicknameAvailable(this.key);
                RegisterRunnable runnable1 = new RegisterRunnable(this, checkNicknameAvailable);
                // The result is handed back through runOnUiThread, so the follow-up runs on the
                // main thread rather than the worker that ran this request.
                activity.runOnUiThread(runnable1);
                return;
            default:
                ApiService.getInstanceOfType10().getClass();
                String registerAccount = ApiService.registerAccount(this.key, this.value, this.extra);
                RegisterResultTask task = new RegisterResultTask(this, registerAccount);
                activity.runOnUiThread(task);
                return;
        }
    }
}
