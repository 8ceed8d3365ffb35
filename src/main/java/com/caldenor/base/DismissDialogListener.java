/*
 * Click listener that closes a plain Dialog; it is the Dialog-typed counterpart of
 * DismissAlertListener.
 */
package com.caldenor.base;

import android.app.Dialog;
import android.view.View;

// Every mode dismisses the dialog
public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;
    /**
     * Selects among cases 0 to 3 and default, and all of them dismiss, so any value gives the same
     * result.
     */
    public final int mode;

    public DismissDialogListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch(mode) {
            case 0:
                this.dialog.dismiss();
                break;
            case 1:
                this.dialog.dismiss();
                break;
            case 2:
                this.dialog.dismiss();
                break;
            case 3:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
