/*
 * Click handler that dismisses the dialog held by a SubscribeManager. Mode 0 dismisses it
 * directly, while any other mode first checks that the dialog field is set.
 */
package account.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final SubscribeManager dialogHolder;

    public DismissClickListener(SubscribeManager dialogHolder, int i) {
        this.mode = i;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog;
        // Mode 0 needs the dialog to be present at click time, while the default branch treats a
        // click with no dialog as a no-op.
        switch (this.mode) {
            case 0:
                dialog = this.dialogHolder.dialog;
                dialog.dismiss();
                return;
            default:
                SubscribeManager manager = this.dialogHolder;
                Dialog dialog2 = manager.dialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                    return;
                }
                return;
        }
    }
}
