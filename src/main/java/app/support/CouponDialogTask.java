/*
 * Runnable that builds and shows the coupon-entry dialog. The dialog holds a text field inflated
 * from serical_input_dialog, a Cancel button that dismisses it, and an OK button handled by
 * CouponConfirmListener. GT Life builds get a dedicated title and an input hint; other builds get
 * the generic coupon title only.
 */
package app.support;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.g_2;

import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.base.DismissAlertListener;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import app.sync.AppUtils;

public final class CouponDialogTask implements Runnable {
    
    public final g_2 host;

    public CouponDialogTask(g_2 host) {
        this.host = host;
    }

    @Override
    public void run() {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder((Context) host.d);
        // The dialog is created before the buttons are added because both button listeners need
        // this reference to dismiss it.
        AlertDialog dialog = dialogBuilder.create();
        // Inflated with no parent because the builder attaches the view through addContent.
        View view = LayoutInflater.from((Context) host.d).inflate(R.layout.serical_input_dialog, null);
        dialogBuilder.showTitle(((BaseGlobalActivity)host.c).getString(R.string.app_name_gt));
        EditText editText = (EditText) view.findViewById(R.id.editSerical);
        if (AppUtils.isGtLife()) {
            dialogBuilder.showTitle(((Context) host.d).getResources().getString(R.string.enterGtCouponTitle));
            editText.setHint(((Context) host.d).getResources().getString(R.string.enterGtCouponMessage));
        } else {
            dialogBuilder.showTitle(((Context) host.d).getResources().getString(R.string.EnterCoupon));
        }
        dialogBuilder.addContent(view);
        dialogBuilder.showCancelButton(((BaseGlobalActivity)host.c).getResources().getString(R.string.Cancel), new DismissAlertListener(dialog, 2));
        // The listener receives this task, the field and the dialog, so it can read the code and
        // close the dialog on success.
        dialogBuilder.showOkButton(((BaseGlobalActivity)host.c).getResources().getString(R.string.OK), new CouponConfirmListener(this, editText, dialog));
        dialog.show();
    }
}
