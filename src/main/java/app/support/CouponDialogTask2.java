/*
 * Builds and shows a dialog with a text field for a coupon when run. The cancel button closes it
 * through DismissAlertListener, while the OK button hands this task, the text field and the dialog
 * to CouponSubmitListener, which handles the entered text. The context inflates the layout and the
 * activity supplies the strings.
 */
package app.support;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.base.DismissAlertListener;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

public final class CouponDialogTask2 implements Runnable {

    public final Context context;
    public final BaseGlobalActivity activity;
    /**
     * Held for the submit listener, which receives this task; run itself never reads it.
     */
    public final String couponCode;


    public CouponDialogTask2(Context context, BaseGlobalActivity activity, String plainText) {
        this.context = context;
        this.activity = activity;
        this.couponCode = plainText;
    }

    @Override
    public void run() {
        Context context = this.context;
        final BaseGlobalActivity activity = this.activity;

        try {
            final CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(context);
            // The dialog is created before its title, content and buttons are set, so both button
            // listeners are given the same dialog instance that is later shown.
            AlertDialog alertDialog = dialogBuilder.create();
            View model = LayoutInflater.from(context).inflate(R.layout.serical_input_dialog, null);
            dialogBuilder.showTitle(activity.getString(R.string.EnterDigestCoupon));

            final EditText editText = (EditText) model.findViewById(R.id.editSerical);
            editText.setHint(activity.getString(R.string.enterGtCouponMessage));

            dialogBuilder.addContent(model);
            dialogBuilder.showCancelButton(activity.getResources().getString(R.string.Cancel), new DismissAlertListener(alertDialog, 3));
            dialogBuilder.showOkButton(activity.getResources().getString(R.string.OK), new CouponSubmitListener(this, editText, alertDialog));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
