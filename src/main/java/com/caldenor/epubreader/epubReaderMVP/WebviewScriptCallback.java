/*
 * Passes a script result string to onTouchEventResult for kind 0, to onSetLineHeightResult for
 * kind 1, and to runMediaListenerJS for any other kind, including negatives.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.webkit.ValueCallback;

public final class WebviewScriptCallback implements ValueCallback<String> {

    /**
     * Fixed per instance; no constant names the three routes.
     */
    public final int kind;

    public WebviewScriptCallback(int kind) {
        this.kind = kind;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String obj) {
        String str = (String) obj;
        switch (this.kind) {
            case 0:
                NAEpubWebview.onTouchEventResult(str);
                break;
            case 1:
                NAEpubWebview.onSetLineHeightResult(str);
                break;
            default:
                NAEpubWebview.runMediaListenerJS(str);
                break;
        }
    }
}
