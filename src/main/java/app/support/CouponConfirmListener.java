/*
 * OK-button handler for the coupon-entry dialog. Empty input shows a toast and leaves the dialog
 * open. Otherwise it shows a progress dialog, runs a CouponRedeemTask with the entered code on a
 * background thread, and dismisses the entry dialog.
 */
package app.support;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.library.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.MultiRoleHolder;

public final class CouponConfirmListener implements View.OnClickListener {
    
    public final CouponDialogTask owner;
    
    public final EditText input;
    
    public final AlertDialog dialog;

    public CouponConfirmListener(
            CouponDialogTask owner,
            EditText input,
            AlertDialog dialog
    ) {
        this.owner = owner;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The early return keeps the entry dialog open so the user can type a code; the toast's
        // length hint of 5 selects a short toast.
        if (input.getText().length() <= 0) {
            BaseGlobalActivity baseGlobalActivity = (BaseGlobalActivity) owner.host.c;
            ToastHelper.showToast((Context) owner.host.d, 5, baseGlobalActivity.getResources().getString(R.string.EnterCouponHere));
            return;
        }
        // show progress dialog
        MultiRoleHolder dialogHolder = new MultiRoleHolder(26, false);
        dialogHolder.showDialog();
        BaseGlobalActivity baseGlobalActivity = (BaseGlobalActivity) owner.host.c;
        Runnable couponRedeemTask = new CouponRedeemTask(baseGlobalActivity, (Context) owner.host.d, false, input.getText().toString(), "", owner.host.b);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(couponRedeemTask);
        // shutdown still lets the submitted redeem task finish but accepts no more work, so the
        // single worker thread ends once the task is done.
        executor.shutdown();
        dialog.dismiss();
    }
}
