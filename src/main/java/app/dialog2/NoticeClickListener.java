/*
 * Routes a tap on a ConfirmDialog button by an action code fixed at construction: codes 0 and 3
 * call the dialog listener's onConfirm, 2 and every code outside 0 to 4 call onCancel, and 1 and 4
 * only dismiss.
 */
package app.dialog2;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public final class NoticeClickListener implements View.OnClickListener {
    public final int action;
    public final ConfirmDialog dialog;

    @Override
    public final void onClick(View view) {
        // The listener is read from the dialog at click time, so one assigned after the dialog was
        // shown is still used; when it is null the click just dismisses. Each callback runs before
        // dismiss, e.g. action 9 hits default and behaves like 2.
        switch (action) {
            case 0: {
                ConfirmDialog dialog = this.dialog;
                NoticeListener listener = dialog.listener;
                if (listener != null) {
                  listener.onConfirm();
                }

                dialog.dismiss();
                return;
            }
            case 1: {
                DialogFragment dialog = this.dialog;
                dialog.dismiss();
                return;
            }
            case 2: {
                ConfirmDialog dialog = this.dialog;
                NoticeListener listener = dialog.listener;
                if (listener != null) {
                  listener.onCancel();
                }

                dialog.dismiss();
                return;
            }
            case 3: {
                ConfirmDialog dialog = this.dialog;
                NoticeListener listener = dialog.listener;
                if (listener != null) {
                  listener.onConfirm();
                }

                dialog.dismiss();
                return;
            }
            case 4: {
                DialogFragment dialog = this.dialog;
                dialog.dismiss();
                return;
            }
            default: {
                ConfirmDialog dialog = this.dialog;
                NoticeListener listener = dialog.listener;
                if (listener != null) {
                  listener.onCancel();
                }

                dialog.dismiss();
                return;
            }
        }
    }

    public NoticeClickListener(ConfirmDialog dialog, final int action) {
        this.action = action;
        this.dialog = dialog;
    }
}
