/*
 * Handles a string value delivered to the activity of a WebviewNavigationClient. A null value, the
 * text "null" or an empty string loads the fallback URL in the content web view; any other value
 * opens TrackDetailActivity. That screen receives the stored publisher ID, the received value as
 * the publisher name and book list type 0, and is started with request code 100.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.webkit.ValueCallback;

public final class WebviewValueCallback implements ValueCallback<String> {
    public final WebviewNavigationClient callback;
    public final String publisherId;
    public final String fallbackUrl;

    public WebviewValueCallback(WebviewNavigationClient callback, String publisherId, String fallbackUrl) {
        this.callback = callback;
        this.publisherId = publisherId;
        this.fallbackUrl = fallbackUrl;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String str) {
        WebviewActivity parentActivity = this.callback.activity;
        String str2 = this.publisherId;
        String str3 = this.fallbackUrl;
        if (str == null || str.equals("null") || str.equals("")) {
            parentActivity.contentWebView.loadUrl(str3);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(parentActivity.context, TrackDetailActivity.class);
        intent.putExtra("bookListType", 0);
        intent.putExtra("publisherId", str2);
        intent.putExtra("publisherName", str);
        parentActivity.startActivityForResult(intent, 100);
    }
}
