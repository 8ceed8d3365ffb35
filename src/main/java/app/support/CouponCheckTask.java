/*
 * Runnable that builds a non-cancelable progress dialog with the coupon-check message and stores
 * its holder on the given CouponRedeemTask. The dialog is created from that task's context and
 * shown, and the task can reach it later through its dialogHolder field.
 */
package app.support;

import com.caldenor.library.R;

import app.util.MultiRoleHolder;

public final class CouponCheckTask implements Runnable {
    
    public final CouponRedeemTask task;

    public CouponCheckTask(CouponRedeemTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        MultiRoleHolder dialogHolder;
        // show progress dialog
        dialogHolder = new MultiRoleHolder(26, false);
        task.dialogHolder = dialogHolder;
        String progressMessage = task.activity.getString(R.string.gt_coupon_check_dialog);
        dialogHolder.initProgressDialog(task.context, progressMessage);
        task.dialogHolder.setDialogCancelable(false);
        task.dialogHolder.showDialog();
    }
}
