/*
 * Receives the string result of a JavaScript evaluation in a WebView and passes it to a handler on
 * the NAEpubWebview. Type 0 treats the payload as a ParamRunnable for getAllTextInWebviewLambda;
 * any other type passes it to getPageCountLambda25.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.webkit.ValueCallback;

import app.support.ParamRunnable;

public final class WebViewValueCallback implements ValueCallback<String> {
    public final int callbackType;
    public final NAEpubWebview webview;
    public final Object payload;

    public WebViewValueCallback(NAEpubWebview nAEpubWebview, Object obj, int i) {
        this.callbackType = i;
        this.webview = nAEpubWebview;
        this.payload = obj;
    }

    @Override
    public final void onReceiveValue(String obj) {
        switch (this.callbackType) {
            case 0:
                this.webview.getAllTextInWebviewLambda(this.webview, (ParamRunnable) this.payload, (String) obj);
                return;
            default:
                this.webview.getPageCountLambda25(this.webview, this.payload, (String) obj);
                return;
        }
    }
}
