package com.caldenor.prisaria;

import android.view.View;

import app.support.PermissionChecker;

/**
 * Cancel button of the locked-account notice (kind 4): closes the notice.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PermissionChecker.blackListDialog.dismiss();
    }
}
