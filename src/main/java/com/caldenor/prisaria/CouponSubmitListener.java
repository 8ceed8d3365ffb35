/*
 * Submits the coupon code typed in MemberCenterActivity. Empty input only gives a toast; otherwise
 * a progress dialog is shown, a MemberCenterSyncTask is started with the code, and the input
 * dialog is closed.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

public final class CouponSubmitListener implements View.OnClickListener {
    public final MemberCenterActivity activity;
    public final EditText couponInput;

    public CouponSubmitListener(MemberCenterActivity activity, EditText couponInput) {
        this.activity = activity;
        this.couponInput = couponInput;
    }

    @Override
    public final void onClick(View view) {
        // Text of length zero stops here, before any dialog or task, so no request is sent.
        if (couponInput.getText().length() <= 0) {
            MemberCenterActivity memberCenterActivity2 = activity;
            Context context = memberCenterActivity2.context;
            Toast.makeText(context, context.getResources().getString(R.string.EnterCouponHere), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.serialCheckDialog.showDialog();
        String couponText = couponInput.getText().toString();
        HashMap params = new HashMap();
        params.put("taskName", "checkSerical");
        params.put("serical", couponText);
        new MemberCenterSyncTask(activity).executeTask(params);
        // The task runs asynchronously, so the input dialog closes right after it is started, not
        // when its answer arrives.
        activity.alertDialog.dismiss();
    }
}
