package com.caldenor.prisaria;

import android.view.View;

/**
 * Buttons of the login screen's dialogs, chosen by kind. Kind 2, the forgot password dialog's
 * Cancel, closes that dialog.
 */
public final class PubuLoginClickListener3 implements View.OnClickListener {
    public final PubuLoginActivity activity;
    public final int kind;

    public PubuLoginClickListener3(PubuLoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 2:
                activity.pendingDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
