package com.caldenor.epubreader.epubReaderMVP;

import android.webkit.ValueCallback;

/**
 * ValueCallback that forwards the result of an evaluateJavascript call, with its mode and index,
 * to the webview.
 */
public final class WebviewEvaluateCallback implements ValueCallback<String> {
    public final NAEpubWebview webview;
    public final int index;
    public final int mode;

    public WebviewEvaluateCallback(NAEpubWebview webView, int mode, int index) {
        this.mode = mode;
        this.webview = webView;
        this.index = index;
    }

    @Override
    public void onReceiveValue(String value) {
        int index = this.index;
        // Mode and index pass through unchanged, so the webview handler does the branching. The
        // result is cast to String.
        NAEpubWebview.onEvaluateScriptResult(mode, webview, index, (String) value);
    }
}
