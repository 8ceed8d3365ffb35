/*
 * Dispatches the login screen's clicks by action number: 0 switches login mode, 1 closes the
 * sliding drawer, and any other value dismisses the notice dialog.
 */
package com.caldenor.prisaria;

import android.view.View;

public final class LoginScreenClickListener implements View.OnClickListener {

    public final int action;

    public final PubuLoginActivity activity;

    public LoginScreenClickListener(PubuLoginActivity pubuLoginActivity, int i) {
        this.action = i;
        this.activity = pubuLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        PubuLoginActivity pubuLoginActivity = this.activity;
        switch (this.action) {
            case 0: {
                int code = PubuLoginActivity.defaultCode;
                pubuLoginActivity.toggleLoginMode();
                return;
            }
            case 1:
                pubuLoginActivity.slidingDrawer.animateClose();
                return;
            default:
                pubuLoginActivity.noticeDialog.dismiss();
                return;
        }
    }
}
