/*
 * Receives the string result of a webview JavaScript evaluation and dispatches on action. Actions
 * 1, 4 and 6 hand the value to NAEpubWebview handlers together with the callback, and every other
 * action, including unlisted values, passes it straight to the callback.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.webkit.ValueCallback;

/**
 * Webview value callback
 */
public final class WebViewValueCallback2 implements ValueCallback<String> {
    public final int action;
    public final NAEpubWebview webview;
    public final kotlin.jvm.functions.Function1 callback;

    /**
     * This constructor always uses action 4, the selected-text position handler.
     */
    public WebViewValueCallback2(NAEpubWebview webview, kotlin.jvm.functions.Function1 callback) {
        this.action = 4;
        this.callback = callback;
        this.webview = webview;
    }

    @Override
    public final void onReceiveValue(String value) {
        switch (action) {
            case 0:
                callback.invoke(value);
                return;
            case 1:
                // Page counts for preview go through the webview rather than straight to the
                // callback.
                webview.evaluatePageCountsForPreviewLambda(callback, value);
                return;
            case 2:
                callback.invoke(value);
                return;
            case 3:
                callback.invoke(value);
                return;
            case 4:
                webview.getSelectedTextPositionLambda81(callback, webview, value);
                return;
            case 5:
                callback.invoke(value);
                return;
            case 6:
                webview.getSelectedTextJSCallLambda65(webview, callback, value);
                return;
            default:
                callback.invoke(value);
                return;
        }
    }

    /**
     * General constructor: the caller picks any action, and values outside 0 to 6 behave like 0.
     */
    public WebViewValueCallback2(NAEpubWebview webview, kotlin.jvm.functions.Function1 callback, int action) {
        this.action = action;
        this.webview = webview;
        this.callback = callback;
    }
}
