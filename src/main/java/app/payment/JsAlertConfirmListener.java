/*
 * Handles the OK button of a payment page's JavaScript alert. It always confirms the JsResult so
 * the page script continues. When the alert text contains a specific waiting phrase, it also shows
 * the activity's progress dialog and schedules the finish runnable after 5 seconds and an alert
 * message after 60 seconds.
 */
package app.payment;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.caldenor.shopping.PaymentActivity;

import app.util.MultiRoleHolder;

public final class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    public final PaymentWebChromeClient client;
    public final JsResult result;
    public final String message;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The confirm comes first, so the page resumes whatever the message says.
        result.confirm();
        if (message.contains("交易可能會花點時間，請稍待")) {
            PaymentWebChromeClient wrapper = client;
            PaymentActivity activity = wrapper.activity;
            MultiRoleHolder progressDialog = activity.progressDialog;
            // The progress dialog may be null, in which case only the two delayed actions are
            // scheduled.
            if (progressDialog != null) {
                progressDialog.showDialog();
            }
            activity.mainHandler.postDelayed(activity.finishRunnable, 5000L);
            activity.mainAlertHelper.sendEmptyMessageDelayed(0, 60000L);
        }
    }

    public JsAlertConfirmListener(PaymentWebChromeClient client, JsResult message, String message2) {
        super();
        this.client = client;
        this.result = message;
        this.message = message2;
    }
}
