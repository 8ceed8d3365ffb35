/*
 * Methods callable from page JavaScript in a WebviewActivity: success_retail posts
 * BackgroundTaskRunner code 17 to the UI thread, and success_prepaid logs an event and sets result
 * code 819.
 */
package com.caldenor.prisaria;

import android.webkit.JavascriptInterface;

import app.log.DebugUtils;

import java.io.Serializable;

public final class WebJsBridge implements Serializable {
    public final WebviewActivity activity;

    public WebJsBridge(WebviewActivity i2minglaBuyActivity) {
        this.activity = i2minglaBuyActivity;
    }

    @JavascriptInterface
    public void success_retail() {
        // JavaScript bridge calls arrive on a WebView thread, not the UI thread, so the work is
        // posted with runOnUiThread.
        this.activity.runOnUiThread(new BackgroundTaskRunner(this, 17));

    }

    @JavascriptInterface
    public void success_prepaid() {
        WebviewActivity activity = this.activity;
        DebugUtils.uploadInBackground(activity, "user", "success_prepaid");
        // setResult only records 819 for the calling activity; it does not close this one.
        activity.setResult(819);
    }
}
