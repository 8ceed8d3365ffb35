package com.caldenor.prisaria;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import callbacks.SubscribeResultCallback;
import app.log.DebugUtils;
import app.prisaria.storage.AppConstants;
import app.share.DelegateAdapter;
import app.support.TextHelper;
import account.ui.SubscribeManager;

import org.apache.http.util.EncodingUtils;

public final class SubscribeWebViewClient extends WebViewClient {
    public final TstarSubscribeActivity subscribeActivity;

    public final CelcomWebSubscribeActivity activity;

    /**
     * Set by the first SSL error for subscribeActivity and never reset, so the subscribe request
     * is reposted at most once for each client instance.
     */
    private boolean sslRetryPosted;

    public SubscribeWebViewClient(TstarSubscribeActivity tstarSubscribeActivity) {
        this.subscribeActivity = tstarSubscribeActivity;
        this.activity = null;
    }

    public SubscribeWebViewClient(CelcomWebSubscribeActivity activity) {
        super();
        this.subscribeActivity = null;
        this.activity = activity;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // Only the activity path owns a progress dialog, and it is dismissed only while it is
        // showing.
        if (this.activity != null) {
            if(activity.progressDialog.isDialogShowing()) {
                activity.progressDialog.dismissDialog();
            }
            return;
        }
        DebugUtils.applyDeviceWorkaround("vibo");
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        if (this.activity != null) {
            // This guard stops a second page start from stacking another dialog.
            if(activity.progressDialog.isDialogShowing()) {
                return;
            }
            // The dialog is initialised again before each show, with the activity's own activity
            // field as its context.
            activity.progressDialog.initProgressDialog(activity.activity, activity.getResources().getString(R.string.dataloading));
            activity.progressDialog.showDialog();
            return;
        }
        DebugUtils.applyDeviceWorkaround("vibo");
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Without subscribeActivity, the platform's default SSL error handling applies.
        if (this.subscribeActivity == null) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            return;
        }
        DebugUtils.applyDeviceWorkaround("onReceivedSslError");
        if (this.sslRetryPosted) {
            sslErrorHandler.cancel();
            return;
        }
        // The flag is set before cancelling and reposting, so an SSL error raised by the repost
        // itself is only cancelled.
        this.sslRetryPosted = true;
        String string;
        // Both branches cancel the failed load and POST to the subscribe endpoint on
        // AppConstants.host, with the mobile number in the query string and in the encoded body.
        if (AppConstants.apiBaseUrl.contains("www.bookstore.example")) {
            sslErrorHandler.cancel();
            this.subscribeActivity.webView.postUrl("https://" + AppConstants.host + "/api/mobile/vibo/1.0/subscribe?mobile=" + this.subscribeActivity.mobile, EncodingUtils.getBytes("mobile=" + this.subscribeActivity.mobile, "BASE64"));
            return;
        }
        sslErrorHandler.cancel();
        string = "https://" + AppConstants.host + "/api/mobile/vibo/1.0/subscribe?mobile=" + this.subscribeActivity.mobile;
        String str = "mobile=" + this.subscribeActivity.mobile;
        this.subscribeActivity.webView.postUrl(string, EncodingUtils.getBytes(str, "BASE64"));
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        DebugUtils.applyDeviceWorkaround("vibo");
        return super.shouldInterceptRequest(webView, str);
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // The activity path is handled separately and never reaches the custom-scheme handling
        // below.
        if (this.activity != null) {
            return shouldOverrideCelcomUrlLoading(webView, str);
        }
        DebugUtils.applyDeviceWorkaround("vibo");
        DebugUtils.applyDeviceWorkaround("vibo");
        if (!str.startsWith("caldenor://")) {
            return super.shouldOverrideUrlLoading(webView, str);
        }
        // Loading stops before the result is shown. Only a remainder of exactly "1" counts, so a
        // URL ending in "1/" reports 0.
        this.subscribeActivity.webView.stopLoading();
        // the part after the scheme is "1" when the subscription succeeded
        int subscribed = str.split("://", 2)[1].equals("1") ? 1 : 0;
        this.subscribeActivity.cookieHelper.showSubscribeResult(this.subscribeActivity.activity, subscribed, false, new SubscribeResultCallback(this));
        // For the result page or an unsubscribe URL, the chrome-client handler gets message 0 at
        // once and message 3 after 2000 ms.
        if (str.equals("http://www.bookstore.example/vibo/result") || str.contains("unsubscribe.php")) {
            this.subscribeActivity.chromeClientListener.sendEmptyMessage(0);
            this.subscribeActivity.chromeClientListener.sendEmptyMessageDelayed(3, 2000L);
        }
        return true;
    }

    private boolean shouldOverrideCelcomUrlLoading(WebView view, String url) {
        CelcomWebSubscribeActivity activity;
        int resultCode;

        if(!url.startsWith("bookapp://")) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        this.activity.webView.stopLoading();

        String separator = "://";

        activity = this.activity;
        if(url.startsWith("bookapp://")) {
            String valueStr = url.split(separator, 2)[1];
            resultCode = -1;
            if(TextHelper.isInteger(valueStr)) {
                resultCode = Integer.parseInt(valueStr);
            }
        } else {
            resultCode = -1;
        }
        SubscribeManager subscribeManager = SubscribeManager.INSTANCE;
        // Code 4 closes the screen. Every other code, including -1, is shown as a subscribe result.
        if(resultCode==4) {
            this.activity.finish();
        } else {
            subscribeManager.showSubscribeResult(activity.activity, String.valueOf(resultCode), new DelegateAdapter(this));
        }

        return true;
    }
}
