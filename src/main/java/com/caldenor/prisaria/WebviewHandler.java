/*
 * Handles WebviewActivity's messages by code. Code 3 shows a long toast saying the book has no
 * preview. Code 4 stops the current load and, when the activity's flag is set, loads extraData
 * again with extraHeaders. Code 5 only stops loading, and any other code does nothing.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

import app.log.DebugUtils;

public final class WebviewHandler extends Handler {

    public final WebviewActivity activity;

    public WebviewHandler(WebviewActivity webviewActivity) {
        this.activity = webviewActivity;
    }

    @Override  // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        int what = message.what;
        DebugUtils.ensureReady();
        WebviewActivity webviewActivity = this.activity;
        switch(message.what) {
            case 3: {
                Context context = webviewActivity.context;
                Toast.makeText(context, context.getResources().getString(R.string.thisbooknopreview), Toast.LENGTH_LONG).show();
                return;
            }
            case 4: {
                // Exceptions while stopping or reloading are only printed, so one failing message
                // does not stop later ones from being handled.
                try {
                    DebugUtils.ensureReady();
                    WebView webView = webviewActivity.contentWebView;
                    // The web view field is null-checked before both uses and read again after
                    // stopping, so the reload uses whatever view the activity holds at that
                    // moment.
                    if(webView != null) {
                        webView.stopLoading();
                    }
                    DebugUtils.ensureReady();
                    if(webviewActivity.flag) {
                        DebugUtils.ensureReady();
                        WebView reloadWebView = webviewActivity.contentWebView;
                        if(reloadWebView != null) {
                            reloadWebView.loadUrl(webviewActivity.extraData, webviewActivity.extraHeaders);
                        }
                    }
                }
                catch(Exception exception) {
                    exception.printStackTrace();
                }
                break;
            }
            case 5: {
                try {
                    // A null web view here throws, and the catch only prints the stack trace.
                    webviewActivity.contentWebView.stopLoading();
                }
                catch(Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
