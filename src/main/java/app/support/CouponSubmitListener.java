/*
 * Handles the submit button of a coupon entry dialog. An empty field shows a toast asking for a
 * code. Otherwise it shows a waiting dialog, runs a CouponRedeemTask for the entered code on a new
 * single-thread executor and dismisses the entry dialog, so the network call never runs on the
 * click thread.
 */
package app.support;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.caldenor.library.R;

import app.util.MultiRoleHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CouponSubmitListener implements View.OnClickListener {
   public final CouponDialogTask2 dialogTask;
   public final EditText inputCode;
   public final AlertDialog alert;

   public CouponSubmitListener(CouponDialogTask2 dialogTask, EditText inputCode, AlertDialog alert) {
      this.dialogTask = dialogTask;
      this.inputCode = inputCode;
      this.alert = alert;
   }

   @Override
   public final void onClick(View it) {
      // Only a zero-length entry is rejected; a code made of spaces passes and is sent as is.
      if (this.inputCode.getText().length() <= 0) {
         ToastHelper.showToast(this.dialogTask.context, 5, this.dialogTask.activity.getResources().getString(R.string.EnterCouponHere));
      } else {
         new MultiRoleHolder(26, false).showDialog();
         Context context = this.dialogTask.context;
         String code = this.inputCode.getText().toString();
         ExecutorService executor = Executors.newSingleThreadExecutor();
         // isVoucher is true, so the task takes the form-post path, with dialogTask.couponCode
         // sent as the "min" form field.
         executor.submit(new CouponRedeemTask(this.dialogTask.activity, context, true, code, this.dialogTask.couponCode, true));
         // shutdown lets the one submitted task finish while refusing new ones, so each click's
         // thread ends after its redemption.
         executor.shutdown();
         this.alert.dismiss();
      }
   }
}
