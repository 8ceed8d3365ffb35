/*
 * On a click, dismisses one of the dialogs held by a DialogHelper, clears the helper's reference
 * to it, then forwards the click to a wrapped listener; the mode picks which dialog field is used.
 */
package app.support;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final DialogHelper helper;
    public final View.OnClickListener listener;

    public DialogClickListener(DialogHelper alertDialogHelper, View.OnClickListener onClickListener, int mode) {
        this.mode = mode;
        this.helper = alertDialogHelper;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 and 1 and every value other than 2 behave the same: they close alertDialog and
        // call the listener only when it is non-null.
        switch (mode) {
            case 0 -> {
                DialogHelper alertDialogHelper = this.helper;
                Dialog dialog = alertDialogHelper.alertDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    // Clearing the field records that no alert is open, so a second click finds
                    // null and skips the dismiss.
                    alertDialogHelper.alertDialog = null;
                }
                View.OnClickListener onClickListener = this.listener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            }
            case 1 -> {
                DialogHelper alertDialogHelper2 = this.helper;
                Dialog dialog2 = alertDialogHelper2.alertDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                    alertDialogHelper2.alertDialog = null;
                }
                View.OnClickListener onClickListener2 = this.listener;
                if (onClickListener2 != null) {
                    onClickListener2.onClick(view);
                    return;
                }
                return;
            }
            case 2 -> {
                // Mode 2 closes confirmDialog instead and calls the listener without a null check,
                // so a listener must be supplied for this mode.
                DialogHelper alertDialogHelper3 = this.helper;
                Dialog dialog3 = alertDialogHelper3.confirmDialog;
                if (dialog3 != null) {
                    dialog3.dismiss();
                    alertDialogHelper3.confirmDialog = null;
                }
                this.listener.onClick(view);
                return;
            }
            default -> {
                DialogHelper alertDialogHelper4 = this.helper;
                Dialog dialog4 = alertDialogHelper4.alertDialog;
                if (dialog4 != null) {
                    dialog4.dismiss();
                    alertDialogHelper4.alertDialog = null;
                }
                View.OnClickListener onClickListener3 = this.listener;
                if (onClickListener3 != null) {
                    onClickListener3.onClick(view);
                    return;
                }
                return;
            }
        }
    }
}
