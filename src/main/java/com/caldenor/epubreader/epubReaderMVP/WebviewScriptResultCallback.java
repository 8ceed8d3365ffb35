package com.caldenor.epubreader.epubReaderMVP;

import android.webkit.ValueCallback;

/**
 * ValueCallback that forwards the result of an evaluateJavascript call to the webview.
 * Mode 0 goes to onPageClickScriptResult, any other mode to evaluateUserMarkPage.
 */
public final class WebviewScriptResultCallback implements ValueCallback<String> {
    public final NAEpubWebview webview;
    public final int index;
    public final int mode;

    public WebviewScriptResultCallback(NAEpubWebview webView, int index, int mode) {
        this.mode = mode;
        this.webview = webView;
        this.index = index;
    }

    @Override
    public void onReceiveValue(String value) {
        // evaluateJavascript delivers its result as a JSON-encoded String, so the casts hold for
        // that use. Any non-String value would throw.
        switch (mode) {
            case 0 -> webview.evaluateUserMarkPageJSCallLambda19(webview, index, value);
            default -> webview.evaluateUserMarkPageJSCallLambda20(webview, index, value);
        }
    }
}
