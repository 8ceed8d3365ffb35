/*
 * Handles the buttons of a BindingFaultDialog. Each button dismisses the AlertDialog kept in that
 * dialog's holder target, and any type other than 0 then calls DebugUtils.ensureLoaded and the
 * session's onGoMemberCenter, in that order.
 */
package app.account2;

import android.app.AlertDialog;
import android.view.View;

import app.log.DebugUtils;

public final class UnbindDialogClickListener implements View.OnClickListener {
    public final int actionType;
    public final BindingFaultDialog owner;

    public UnbindDialogClickListener(BindingFaultDialog owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (actionType) {
            case 0:
                ((AlertDialog) owner.holder.target).dismiss();
                return;
            default:
                final BindingFaultDialog dialog = owner;
                ((AlertDialog) dialog.holder.target).dismiss();
                DebugUtils.ensureLoaded();
                dialog.session.onGoMemberCenter();
                return;
        }
    }
}
