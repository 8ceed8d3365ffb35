/*
 * Closes one of DialogManager's dialogs chosen by mode and clears that field, so the manager sees
 * the dialog as gone. Mode 0 closes the pending dialog, 1 the error dialog, 2 the shared dialog, 3
 * the reset-password dialog, and any other value the input dialog.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final int mode;
    public final DialogManager owner;

    public DismissClickListener(DialogManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                DialogManager pendingManager = owner;
                // Expects the chosen field to be non-null. Each case dismisses before nulling, so
                // the reference is still live for the dismiss call.
                pendingManager.pendingDialog.dismiss();
                pendingManager.pendingDialog = null;
                break;

            case 1:
                DialogManager errorManager = owner;
                errorManager.errorDialog.dismiss();
                errorManager.errorDialog = null;
                break;

            case 2:
                DialogManager sharedManager = owner;
                sharedManager.sharedDialog.dismiss();
                sharedManager.sharedDialog = null;
                break;

            case 3:
                DialogManager resetManager = owner;
                resetManager.resetPasswordDialog.dismiss();
                resetManager.resetPasswordDialog = null;
                break;

            default:
                DialogManager inputManager = owner;
                inputManager.inputDialog.dismiss();
                inputManager.inputDialog = null;
                break;
        }
    }
}
