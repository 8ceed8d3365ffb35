/*
 * Click listener that closes the AlertDialog passed in. PolicyRunnable attaches it with mode 0 to
 * the policy dialog's Cancel-labelled button.
 */
package com.caldenor.base;

import android.app.AlertDialog;
import android.view.View;

// Every mode dismisses the dialog
public final class DismissAlertListener implements View.OnClickListener {
    public final AlertDialog dialog;
    /**
     * Only chooses a switch case. Any int, including negative values or values beyond 8, ends in
     * the same dismiss call.
     */
    public final int mode;

    public DismissAlertListener(AlertDialog dialog, int mode) {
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
            case 4:
                this.dialog.dismiss();
                break;
            case 5:
                this.dialog.dismiss();
                break;
            case 6:
                this.dialog.dismiss();
                break;
            case 7:
                this.dialog.dismiss();
                break;
            case 8:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
