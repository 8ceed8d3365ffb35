/*
 * Receives the string result of a webview JavaScript evaluation and passes it, with the stored
 * webview and text callback, to NAEpubWebview's tap-check handler for action 0 or to its
 * selected-text-position handler for any other action.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.webkit.ValueCallback;

import callbacks.TextCallback;

/**
 * Webview callback
 */
public final class WebViewStringCallback implements ValueCallback<String> {
    public final int action;
    public final NAEpubWebview webview;
    public final TextCallback callback;

    public WebViewStringCallback(NAEpubWebview webview, int action, TextCallback callback) {
        this.action = action;
        this.webview = webview;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(String value) {
        switch (action)
        {
            case 0:
                NAEpubWebview.onCheckTapResult(webview, callback, (String) value);
                return;
            default:
                NAEpubWebview.onSelectedTextPositionResult(webview, callback, (String) value);
                return;
        }
    }
}
