/*
 * Looks at the HTML returned from the payment page's WebView and acts on text markers in it. A
 * result page containing the status value 1 reports the purchased items. Any other result page
 * shows a failure toast, broadcasts "finish_shopping" to the app's own package and closes the
 * activity. Separately, a page containing "confirmForm" sends one message to the activity's
 * secondary alert helper, guarded by the activity's processing flag.
 */
package app.payment;

import android.content.Intent;
import android.os.Message;
import android.webkit.ValueCallback;

import com.caldenor.library.R;
import com.caldenor.shopping.PaymentActivity;

import app.log.DebugUtils;
import app.support.ToastHelper;

public final class HtmlResultCallback implements ValueCallback {
    public final PaymentWebViewClient holder;
    @Override
	public void onReceiveValue (Object html) {
        PaymentWebViewClient client = this.holder;
        String htmlContent = (String) html;
        PaymentWebViewClient wrapper = client;
        PaymentActivity activity = wrapper.activity;
        boolean resultPageflag = htmlContent.contains("\u7d50\u679c\u9801");
        boolean ipubuUrlFlag = htmlContent.contains("ipubu://");
        boolean illegalBlockFlag = htmlContent.contains("IllegalBlockSizeException");
        StringBuilder builder = new StringBuilder();
        builder.append("html content is ").append(htmlContent);
        DebugUtils.ensureSetup();
        // Either of these two markers is enough to treat the page as a result page.
        if (resultPageflag || ipubuUrlFlag) {
            DebugUtils.ensureSetup();
            Message message = new Message();
           // Success means the literal text status" value="1" appears in the HTML. Any other
           // result page, including one with no status field at all, takes the failure path.
           if (htmlContent.contains("status\" value=\"1\"")) {
                message.what = 0;
                activity.reportPurchaseItems();
            }
            else {
                message.what = 1;
                ToastHelper.showToast(activity, 1, String.format(activity.getResources().getString(R.string.buyfalut), "https://support.shop.example"));
                Intent intent2 = new Intent("finish_shopping");
                // setPackage limits the broadcast to receivers in this app's own package.
                intent2.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent2);
                activity.finish();
            }
        } else {
           DebugUtils.ensureSetup();
        }
        // processing is set after the message is sent, so later HTML that still contains the form
        // does not send it again. The flag lives on the activity and is shared with its other
        // code.
        if (htmlContent.contains("confirmForm") && !activity.processing) {
             activity.secondaryAlertHelper.sendEmptyMessage(0);
            activity.processing = true;
        }
    }

    public HtmlResultCallback(PaymentWebViewClient holder) {
        this.holder = holder;
    }
}
