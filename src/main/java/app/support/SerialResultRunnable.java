package app.support;

import android.content.Context;
import android.content.Intent;

import com.caldenor.library.R;

import app.readinglist.ReadingListHelper;

/**
 * Closes the redeem task's progress dialog and shows the message for the result code it got:
 * "0" redeemed (members are told their state changed), "10" an invalid coupon, anything else,
 * null included, a failure.
 */
public final class SerialResultRunnable implements Runnable {
    public final CouponRedeemTask task;
    public final String resultCode;

    public SerialResultRunnable(CouponRedeemTask task, String resultCode) {
        this.task = task;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        if (task.dialogHolder != null) {
            task.dialogHolder.dismissDialog();
        }
        Context context = task.activity;
        if ("0".equals(resultCode)) {
            ReadingListHelper.showMessage(context, R.string.CouponSuccess);
            Intent intent = new Intent("action_member_state_change");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } else if ("10".equals(resultCode)) {
            ReadingListHelper.showMessage(context, R.string.CouponInvalid);
        } else {
            ReadingListHelper.showMessage(context, R.string.dialog_serical_failed);
        }
    }
}
