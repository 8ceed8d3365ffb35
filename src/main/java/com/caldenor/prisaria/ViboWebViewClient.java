/*
 * Watches a subscription WebView for the pages that end the flow and signals the owning activity's
 * handler. Every page start, page finish, resource request and URL override also calls a device
 * workaround helper.
 */
package com.caldenor.prisaria;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.DebugUtils;

public final class ViboWebViewClient extends WebViewClient {

    public final ViboSubscribeActivity activity;

    public ViboWebViewClient(ViboSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DebugUtils.applyDeviceWorkaround("vibo");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        DebugUtils.applyDeviceWorkaround("vibo");
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        DebugUtils.applyDeviceWorkaround("vibo");
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugUtils.applyDeviceWorkaround("vibo");
        DebugUtils.applyDeviceWorkaround("vibo");
        // A URL equal to the fixed result address, or containing unsubscribe.php, sends message 0
        // at once and message 3 two seconds later. The default client still decides the load, so
        // the page is not blocked.
        if (url.equals("http://www.bookstore.example/vibo/result") || url.contains("unsubscribe.php")) {
            activity.eventHandler.sendEmptyMessage(0);
            activity.eventHandler.sendEmptyMessageDelayed(3, 2000L);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
