/*
 * Click listener whose action depends on kind: 0 and 2 close the owner's phone dialog, 1 closes
 * the confirm dialog, and any other value closes the login dialog.
 */
package account.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener2 implements View.OnClickListener {
    public final int kind;
    public final LoginDialogHelper owner;

    public DialogClickListener2(LoginDialogHelper owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                owner.dismissPhoneDialog();
                return;
            case 1: {
                Dialog confirmDialog = owner.confirmDialog;
                // confirmDialog can be null here, so it is checked before dismiss.
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                return;
            }
            case 2:
                owner.dismissPhoneDialog();
                return;
            default:
                owner.loginDialog.dismiss();
        }
    }
}
