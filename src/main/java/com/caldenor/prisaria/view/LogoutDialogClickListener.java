/*
 * Forwards clicks on a LogoutDialog's buttons to its static handlers, with the dialog and the
 * clicked view. Mode 0 calls onConfirmClicked and any other value calls onCancelClicked.
 */
package com.caldenor.prisaria.view;

import android.view.View;

public final class LogoutDialogClickListener implements View.OnClickListener
{
    public final int logoutClickMode;

    public final LogoutDialog logoutDialog;

    public LogoutDialogClickListener(LogoutDialog logoutDialog, int logoutClickMode){
        this.logoutClickMode = logoutClickMode;
        this.logoutDialog = logoutDialog;

    }
    @Override
    public final void onClick(View view) {
        switch (logoutClickMode){
            case 0:
                LogoutDialog.onConfirmClicked(logoutDialog, view);
                break;
            default:
                LogoutDialog.onCancelClicked(logoutDialog, view);
                break;

        }
    }
}
