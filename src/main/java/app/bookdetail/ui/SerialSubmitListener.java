package app.bookdetail.ui;

import android.view.View;
import android.widget.EditText;

import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.library.R;

import app.support.CouponRedeemTask;
import app.support.ToastHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * OK button of the serial input dialog that a coupon action opens. Empty input only toasts;
 * otherwise the code is redeemed off the UI thread and the dialog closes.
 */
public final class SerialSubmitListener implements View.OnClickListener {
    public final DialogManager dialogManager;
    public final EditText input;
    public final View dialogView;
    public final BaseGlobalActivity activity;

    public SerialSubmitListener(DialogManager dialogManager, EditText input, View dialogView, BaseGlobalActivity activity) {
        this.dialogManager = dialogManager;
        this.input = input;
        this.dialogView = dialogView;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (input.getText().length() <= 0) {
            ToastHelper.showToast(activity, 5, activity.getResources().getString(R.string.EnterCouponHere));
            return;
        }
        dialogManager.loading.showDialog();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new CouponRedeemTask(activity, activity, false, input.getText().toString(), "", false));
        executor.shutdown();
        dialogManager.dialog.dismiss();
    }
}
