/*
 * Dialog button listener whose kind, fixed at construction, decides both how target is cast and
 * what a click does. The kinds run a Runnable, open ReportActivity for a rating report, retry
 * login with the registration credentials, finish a ReportActivity, open system settings, or log
 * out of Facebook login. The clicked button index is ignored.
 */
package com.caldenor.prisaria;

import android.content.DialogInterface;
import android.content.Intent;

import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.tools.ReportActivity;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The target must be of the type its kind expects, or onClick throws ClassCastException; any
     * kind above 4 expects a Facebook LoginManager.
     */
    public DialogClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.target;
        switch (kind) {
            case 0:
                ((Runnable) target).run();
                return;
            case 1: {
                BookDetailActivity p = (BookDetailActivity) target;
                Intent intent = new Intent(p.activity, ReportActivity.class);
                intent.putExtra("reportType", "ratingbooster");
                p.activity.startActivity(intent);
                return;
            }
            case 2: {
                PubuRegistrationTask task = (PubuRegistrationTask) target;
                // Email and password come from the registration task's parameter map and are
                // passed to startLoginEvent with the fixed arguments 4, an empty string and false.
                String email = (String) task.params.get("email");
                String password = (String) task.params.get("password");
                int loginType = PubuLoginActivity.defaultCode;
                task.activity.startLoginEvent(email, password, 4, "", false);
                return;
            }
            case 3:
                ((ReportActivity) target).finish();
                return;
            case 4: {
                Intent intent = new Intent("android.settings.SETTINGS");
                ((BasePubuActivity) target).startActivity(intent);
                return;
            }
            default:
                ((com.facebook.login.LoginManager) target).logOut();
                return;
        }
    }
}
