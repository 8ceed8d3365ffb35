/*
 * Keeps every link inside the same WebView by loading the requested URL there and reporting the
 * navigation as handled.
 */
package com.caldenor.prisaria;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkLoadingWebViewClient extends WebViewClient {
    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        webView.loadUrl(str);
        return true;
    }
}
