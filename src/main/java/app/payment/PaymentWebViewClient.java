package app.payment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.media.ViewActionListener;
import app.support.AnalyticsTracker;
import app.util.MultiRoleHolder;

import com.facebook.login.ProxySettings;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.library.R;
import com.caldenor.shopping.PaymentActivity;
import com.caldenor.view.CommonDialogBuilder;

import java.net.URISyntaxException;

public final class PaymentWebViewClient extends WebViewClient {
    /**
     * The payment screen whose fields this client both reads (uuid, gatewayUrl, paymentMethod,
     * startTime) and writes (startTime, loadingDialog, autoDownload).
     */
    public final PaymentActivity activity;

    public PaymentWebViewClient(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        PaymentActivity paymentActivity = this.activity;
        // Each page start resets the clock; onPageFinished and the error callbacks subtract it to
        // get the elapsed milliseconds they report.
        paymentActivity.startTime = System.currentTimeMillis();
    }

    @Override
    public void onPageFinished(final WebView webView, String str) {
        PaymentActivity activity = this.activity;
        try {
            String elapsedTime = String.valueOf(System.currentTimeMillis() - activity.startTime);
            // The two checks are independent, so a URL containing both the gateway URL and the
            // proxy domain is reported twice, once with code 2 and once with code 3. A finished
            // page is always reported as status 200 with no timeout.
            if(str.contains(activity.gatewayUrl)){
                Context context = webView.getContext();
                String uuid = activity.uuid;
                String paymentMethod = activity.paymentMethod;
                PaymentActivity.reportPayment(context, 2, uuid, 200, paymentMethod, false, elapsedTime);
            }
            if(str.contains(ProxySettings.getDomain(webView.getContext()))){
                Context context = webView.getContext();
                String uuid = activity.uuid;
                String paymentMethod = activity.paymentMethod;
                PaymentActivity.reportPayment(context, 3, uuid, 200, paymentMethod, false, elapsedTime);
            }
            StringBuilder sb = new StringBuilder("onPageFinished url ");
            sb.append(str);
            DebugUtils.applyDeviceWorkaround("testOverrideUrl");
            // Reads the page's html innerHTML asynchronously; the result goes to
            // HtmlResultCallback, which receives this client.
            activity.webView.evaluateJavascript("(function(){return document.getElementsByTagName('html')[0].innerHTML;})();", new HtmlResultCallback(this));
        } catch (Exception e) {
            CrashReporter.logMessage("catch exception!!349");
            CrashReporter.saveCrashLog(activity, e);
            e.printStackTrace();
        }
        // This sits outside the try, so timeoutRunnable is posted 100 ms after every finished
        // page, even when reporting failed.
        activity.handler.postDelayed(activity.timeoutRunnable, 100);
        super.onPageFinished(webView, str);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        // Same gateway and proxy-domain reporting as onPageFinished, but it sends the response's
        // real HTTP status instead of 200.
        if (webResourceRequest.getUrl() != null) {
            final String url = webResourceRequest.getUrl().toString();
            final String elapsedTime = String.valueOf(System.currentTimeMillis() - activity.startTime);
            if (url.contains(activity.gatewayUrl)) {
                final Context context = webView.getContext();
                final String uuid = activity.uuid;
                int statusCode = webResourceResponse.getStatusCode();
                String paymentMethod = activity.paymentMethod;
                PaymentActivity.reportPayment(context, 2, uuid, statusCode, paymentMethod, false, elapsedTime);
            }
            if (url.contains(ProxySettings.getDomain(webView.getContext()))) {
                Context context2 = webView.getContext();
                String uuid2 = activity.uuid;
                PaymentActivity.reportPayment(context2, 3, uuid2, webResourceResponse.getStatusCode(), activity.paymentMethod, false, elapsedTime);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        PaymentActivity activity = this.activity;
        // A null user agent makes WebSettings fall back to the system default before each routing
        // decision.
        activity.webView.getSettings().setUserAgentString(null);
        DebugUtils.applyDeviceWorkaround("testOverrideUrl");
        // Returning false lets the WebView load the URL itself. Null URLs, alipays links and the
        // three bookstore pages below take that path.
        if (str == null) {
            return false;
        }
        if (str.contains("alipays://platformapi/startApp")) {
            return false;
        }
        // Reaching one of these order or login pages ends the payment screen, while the WebView
        // still loads the page.
        if (str.equals("http://www.bookstore.example/order") || str.equals("https://www.bookstore.example/auth/login") || str.equals("https://www.bookstore.example/order")) {
            activity.finish();
            return false;
        }
        if (str.startsWith("intent://")) {
            try {
                Intent intent;
                Context cxt = webView.getContext();
                intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    // Adding BROWSABLE and clearing the component and selector mean the intent
                    // resolves only through its action and data to activities that accept
                    // browsable links, never to a component the page names.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    webView.stopLoading();
                    PackageManager packageManager = cxt.getPackageManager();
                    ResolveInfo info = packageManager.resolveActivity(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    // MATCH_DEFAULT_ONLY limits resolution to activities in the DEFAULT category.
                    // When none exists, the page's browser_fallback_url extra is loaded in the
                    // WebView instead. For LINE_PAY the payment screen closes once the external
                    // app starts.
                    if (info != null) {
                        cxt.startActivity(intent);
                        if ("LINE_PAY".equals(activity.selectedMethodName)) {
                            activity.finish();
                        }
                    } else {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        webView.loadUrl(fallbackUrl);
                    }
                    return true;
                }
            } catch (URISyntaxException e) {
            }
            return false;
        } else if (str.startsWith("bookapp://")) {
            // report the redirect back to the app scheme
            String elapsedTime = String.valueOf(System.currentTimeMillis() - activity.startTime);
            Context context = webView.getContext();
            String uuid = activity.uuid;
            String paymentMethod = activity.paymentMethod;
            if (uuid != null && paymentMethod != null) {
                AnalyticsTracker.getInstance().logPaymentStatus(context, uuid, 3, 200, paymentMethod, str, false, elapsedTime);
            }
        }
        String purchaseFailUrl = "bookapp://0";
        if (str.equals("bookapp://1")) {
            webView.stopLoading();
            activity.showLoadingLayer();
            return false;
        } else if (str.equals("bookapp://1001")) {
            activity.autoDownload = true;
            return true;
        } else if (str.equals(purchaseFailUrl)) {
            // display purchase fail
            try {
                activity.loadingErrorLayout.setVisibility(View.VISIBLE);
                webView.stopLoading();
            } catch (Exception e2) {
                CrashReporter.logMessage("catch exception!!259");
                CrashReporter.saveCrashLog(activity, e2);
                e2.printStackTrace();
            }
            MultiRoleHolder progressDialog = activity.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismissDialog();
            }
            Dialog dialog = activity.loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            CommonDialogBuilder builder = new CommonDialogBuilder(activity);
            builder.showMessage(activity.getString(R.string.RedirectPurchaseFail));
            builder.showOkButton(activity.getResources().getString(R.string.OK), new ViewActionListener(this, 7));
            builder.setCancelable(true);
            // A finishing activity gets no new dialog, and loadingDialog then still holds the
            // instance dismissed above.
            if (activity.isFinishing()) {
                return true;
            }
            activity.loadingDialog = builder.show();
            return true;
        } else if (str.contains("go.bookstore.example")) {
            // branch
            Context ctx = webView.getContext();
            // Starts MainActivity in a fresh task with the URL as the branch extra and closes this
            // screen. NEW_TASK together with CLEAR_TASK discards the existing back stack, and
            // execution then reaches the loadUrl at the end.
            Intent intent = new Intent(ctx, MainActivity.class);
            intent.putExtra("branch", str);
            intent.putExtra("branch_force_new_session", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        } else {
            if(!str.startsWith("http")){
                try {
                    Uri intentUri = Uri.parse(str);
                    Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    //查找支持处理intent的程序
                    ComponentName component = intent.resolveActivity(activity.getPackageManager());
                    if (component != null) {
                        activity.startActivity(intent);
                    } else {
                        if (str.toLowerCase().contains("line")) {
                            Uri uri = Uri.parse("market://details?id=jp.naver.line.android");
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            if (intent.resolveActivity(activity.getPackageManager()) != null)
                                activity.startActivity(intent);
                        }
                    }
                    // LINE_PAY closes the payment screen even when no app was found.
                    if ("LINE_PAY".equals(activity.selectedMethodName)) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The URL is consumed whether or not an app started; exceptions are only printed.
                return true;
            }
        }
        // Remaining URLs are loaded explicitly in the activity's WebView, and returning true stops
        // the WebView from also loading them on its own.
        activity.webView.loadUrl(str);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Newer WebView releases call this overload; it routes to the string version so both share
        // one routing policy.
        return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Only defers to WebViewClient, whose default cancels the load on an SSL error; nothing is
        // reported.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        if (webResourceRequest.getUrl() != null) {
            String url = webResourceRequest.getUrl().toString();
            final String elapsedTime = String.valueOf(System.currentTimeMillis() - activity.startTime);
            // WebResourceError.getErrorCode requires API 23 (M); older releases report through the
            // int-code overload below.
            if (url != null && url.contains(activity.gatewayUrl) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Context context = webView.getContext();
                String uuid = activity.uuid;
                int errorCode = webResourceError.getErrorCode();
                String paymentMethod = activity.paymentMethod;
                // isTimeout is true only for error code -8. Every other code is reported as a
                // plain failure, with the code in the status slot.
                boolean isTimeout = webResourceError.getErrorCode() == -8;
                PaymentActivity.reportPayment(context, 2, uuid, errorCode, paymentMethod, isTimeout, elapsedTime);
            }
            if (url.contains(ProxySettings.getDomain(webView.getContext())) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Context context2 = webView.getContext();
                String uuid2 = activity.uuid;
                int errorCode2 = webResourceError.getErrorCode();
                String paymentMethod2 = activity.paymentMethod;
                boolean isTimeout = webResourceError.getErrorCode() == -8;
                PaymentActivity.reportPayment(context2, 3, uuid2, errorCode2, paymentMethod2, isTimeout, elapsedTime);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        final String elapsedTime = String.valueOf(System.currentTimeMillis() - activity.startTime);
        // Same reporting as the request-based overload, using the raw error code in place of an
        // HTTP status.
        if(failingUrl.contains(activity.gatewayUrl)){
            Context context = view.getContext();
            String uuid = activity.uuid;
            String paymentMethod = activity.paymentMethod;
            boolean isTimeout = errorCode == -8;
            PaymentActivity.reportPayment(context, 2, uuid, errorCode, paymentMethod, isTimeout, elapsedTime);
        }
        if(failingUrl.contains(ProxySettings.getDomain(view.getContext()))) {
            Context context = view.getContext();
            String uuid = activity.uuid;
            String paymentMethod = activity.paymentMethod;
            boolean isTimeout = errorCode == -8;
            PaymentActivity.reportPayment(context, 3, uuid, errorCode, paymentMethod, isTimeout, elapsedTime);
        }
    }
}
