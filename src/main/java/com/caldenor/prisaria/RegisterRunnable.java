/*
 * Continues a registration step for PubuLoginActivity based on the string it is given. When the
 * string equals "2", it shows a registering progress dialog and submits a new LoginTaskRunnable on
 * the activity's executor. For any other value it shows a nickname error toast.
 */
package com.caldenor.prisaria;

import app.support.ToastHelper;

public final class RegisterRunnable implements Runnable {
    public final LoginTaskRunnable registerPage;
    public final String nickname;

    public RegisterRunnable(LoginTaskRunnable registerPage, String nickname) {
        this.registerPage = registerPage;
        this.nickname = nickname;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The field is read without a null check, so a null value throws NullPointerException here
        // rather than reaching the toast.
        boolean accepted = this.nickname.equals("2");
        LoginTaskRunnable registerPage = this.registerPage;
        if (accepted) {
            PubuLoginActivity pubuLoginActivity = registerPage.activity;
            pubuLoginActivity.loadingDialog.initProgressDialog(pubuLoginActivity, pubuLoginActivity.getResources().getString(R.string.dialog_registing));
            pubuLoginActivity.loadingDialog.showDialog();
            // The executor must exist before submitting. A new LoginTaskRunnable carrying all of this
            // task's fields runs while the registering dialog is shown.
            pubuLoginActivity.ensureExecutor();
            pubuLoginActivity.executor.submit(new LoginTaskRunnable(pubuLoginActivity, registerPage.value, registerPage.extra, registerPage.key, registerPage.context, registerPage.count, registerPage.dialog));
            return;
        }
        ToastHelper.showToast(registerPage.context, 10, registerPage.activity.getResources().getString(R.string.dialog_nickname_error));
    }
}
