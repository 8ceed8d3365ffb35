/*
 * Click handler for OverLimitDialog's buttons. Action 0, the Cancel button, only dismisses the
 * dialog. Any other code dismisses it and then calls the parent's BindCallback.onGoMemberCenter.
 */
package app.account2;

import android.app.AlertDialog;
import android.view.View;

import app.log.DebugUtils;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final OverLimitDialog parent;

    public DialogButtonListener(OverLimitDialog overLimitDialog, int i) {
        this.action = i;
        this.parent = overLimitDialog;
    }

    @Override
    public final void onClick(View v) {
        // The cast needs holder.target to hold the AlertDialog that OverLimitDialog.run stored. If
        // run returned early, target still holds whatever was there before.
        switch (this.action) {
        case 0: {
            ((AlertDialog)this.parent.holder.target).dismiss();
            return;
        }
        }
        ((AlertDialog)this.parent.holder.target).dismiss();
        DebugUtils.ensureLoaded();
        this.parent.session.onGoMemberCenter();
    }
}
