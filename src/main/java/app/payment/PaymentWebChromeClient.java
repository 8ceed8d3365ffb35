/*
 * Each alert creates a new non-cancelable dialog whose OK button goes through
 * JsAlertConfirmListener, and stores it in the activity's loadingDialog. Returning true tells the
 * WebView the alert has been handled here. Title errors are reported together with the time
 * elapsed since the activity's startTime. The gateway URL and the proxy domain each use their own
 * report code.
 */
package app.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.facebook.login.ProxySettings;
import com.caldenor.library.R;
import com.caldenor.shopping.PaymentActivity;

/**
 * Shows JavaScript alerts of the payment page as dialogs and, below API 23,
 * reports payment page errors that appear in the page title.
 */
public final class PaymentWebChromeClient extends WebChromeClient {
    public final PaymentActivity activity;
    @Override
    public boolean onJsAlert(WebView view, String title, String message, JsResult result) {
        PaymentActivity activity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.wow)).setMessage(message).setPositiveButton(android.R.string.ok, new JsAlertConfirmListener(this,result,message)).setCancelable(false);
        // Stored on the activity so its other code can reach the current dialog. Each alert
        // overwrites the previous reference.
        activity.loadingDialog = builder.create();
        Dialog dialog = activity.loadingDialog;
        if(dialog != null) {
            dialog.show();
        }
        return true;
    }
    @Override
	public void onReceivedTitle (WebView view, String error) {
        super.onReceivedTitle(view, error);
        // Worked out for every title, even when no report is sent.
        String elapsedTime = String.valueOf(System.currentTimeMillis() - this.activity.startTime);
        // Reports only below API 23, for a page with a URL whose title contains "404", "500" or
        // "Error".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (view.getUrl() != null && (error.contains("404") || error.contains("500") || error.contains("Error")))) {
            int errorCode = -1;
            if (error.contains("404")) {
                errorCode = 404;
            }
            // The 500 check runs last, so a title with both numbers reports 500. A title with only
            // "Error" reports -1.
            if (error.contains("500")) {
                errorCode = 500;
            }
            // The two URL checks are independent, so a URL matching both the gateway and the proxy
            // domain is reported twice.
            if (view.getUrl().contains(this.activity.gatewayUrl)) {
                PaymentActivity.reportPayment(view.getContext(), 2, this.activity.uuid, errorCode, this.activity.paymentMethod, false, elapsedTime);
            }
            if (view.getUrl().contains(ProxySettings.getDomain(view.getContext()))) {
                PaymentActivity.reportPayment(view.getContext(), 3, this.activity.uuid, errorCode, this.activity.paymentMethod, false, elapsedTime);
            }
        }
    }

    public PaymentWebChromeClient(PaymentActivity activity) {
        super();
        this.activity = activity;
    }
}
