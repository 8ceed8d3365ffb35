/*
 * Handles the buttons of DeviceBindingOverLimitTask's dialog. Each button dismisses the
 * AlertDialog held in the task's Dispatcher target, and any type other than 0 then calls the
 * task's MemberCenterLauncher if one is present.
 */
package app.account2;

import android.app.AlertDialog;
import android.view.View;

import app.bookcase3.MemberCenterLauncher;

public final class DeviceBlockedDialogClickListener implements View.OnClickListener {
    public final int actionType;
    public final DeviceBindingOverLimitTask owner;

    public DeviceBlockedDialogClickListener(DeviceBindingOverLimitTask owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (actionType) {
            case 0:
                ((AlertDialog) owner.owner.target).dismiss();
                return;
            // The task passes 1 for the OK button, but any non-zero type reaches this branch.
            default:
                final DeviceBindingOverLimitTask task = owner;
                ((AlertDialog) task.owner.target).dismiss();
                final MemberCenterLauncher callback = task.callback;
                if (callback != null) {
                    callback.launch();
                }
                return;
        }
    }
}
