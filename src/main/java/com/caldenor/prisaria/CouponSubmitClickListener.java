/*
 * Submits a coupon code typed into a dialog. A non-empty field shows the checking dialog and
 * starts a CouponCheckTask with the task name and code in a map, then closes the input dialog. An
 * empty field only shows a toast and leaves the dialog open.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

public final class CouponSubmitClickListener implements View.OnClickListener {

    public final AccountClickListener listener;

    public final EditText editText;

    public CouponSubmitClickListener(AccountClickListener couponDialogClickListener, EditText editText) {
        this.listener = couponDialogClickListener;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.editText;
        int length = editText.getText().length();
        AccountClickListener listener = this.listener;
        // Only the length is tested, so a code made only of spaces is still sent.
        if (length > 0) {
            listener.activity.serialCheckingDialog.showDialog();
            HashMap hashMap = new HashMap();
            hashMap.put("taskName", "checkSerical");
            hashMap.put("serical", editText.getText().toString());
            new CouponCheckTask(listener.activity).executeTask(hashMap);
            listener.dialog.dismiss();
            return;
        }
        Context context = listener.activity.context;
        Toast.makeText(context, context.getResources().getString(R.string.EnterCouponHere), Toast.LENGTH_SHORT).show();
    }
}
