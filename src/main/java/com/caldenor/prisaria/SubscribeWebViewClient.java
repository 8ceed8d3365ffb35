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

import org.apache.http.util.EncodingUtils;

public final class SubscribeWebViewClient extends WebViewClient {
    public final TstarSubscribeActivity subscribeActivity;

    public SubscribeWebViewClient(TstarSubscribeActivity tstarSubscribeActivity) {
        this.subscribeActivity = tstarSubscribeActivity;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        DebugUtils.applyDeviceWorkaround("vibo");
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        DebugUtils.applyDeviceWorkaround("vibo");
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        DebugUtils.applyDeviceWorkaround("onReceivedSslError");
        String string;
        if (AppConstants.apiBaseUrl.contains("www.bookstore.example")) {
            sslErrorHandler.cancel();
            this.subscribeActivity.webView.postUrl("https://" + AppConstants.apiHost + "/api/mobile/vibo/1.0/subscribe?mobile=" + this.subscribeActivity.mobile, EncodingUtils.getBytes("mobile=" + this.subscribeActivity.mobile, "BASE64"));
            return;
        }
        sslErrorHandler.cancel();
        string = "https://" + AppConstants.apiHost + "/api/mobile/vibo/1.0/subscribe?mobile=" + this.subscribeActivity.mobile;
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
        DebugUtils.applyDeviceWorkaround("vibo");
        DebugUtils.applyDeviceWorkaround("vibo");
        if (!str.startsWith("caldenor://")) {
            return super.shouldOverrideUrlLoading(webView, str);
        }
        this.subscribeActivity.webView.stopLoading();
        // the part after the scheme is "1" when the subscription succeeded
        int subscribed = str.split("://", 2)[1].equals("1") ? 1 : 0;
        this.subscribeActivity.cookieHelper.updateCookie(this.subscribeActivity.activity, subscribed, false, new SubscribeResultCallback(this));
        if (str.equals("http://www.bookstore.example/vibo/result") || str.contains("unsubscribe.php")) {
            this.subscribeActivity.chromeClientListener.sendEmptyMessage(0);
            this.subscribeActivity.chromeClientListener.sendEmptyMessageDelayed(3, 2000L);
        }
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
