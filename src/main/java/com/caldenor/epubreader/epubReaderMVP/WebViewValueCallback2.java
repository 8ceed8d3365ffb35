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
     * This constructor always uses action 4, the all-resources-checked handler.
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
                NAEpubWebview.onSelectionRangeResult(webview, callback, (String) value);
                return;
            case 1:
                NAEpubWebview.onPageCountResult(webview, callback, (String) value);
                return;
            case 2:
                NAEpubWebview.onCurrentPositionResult(webview, callback, (String) value);
                return;
            case 3:
                NAEpubWebview.onHighlightResult(webview, callback, (String) value);
                return;
            case 4:
                NAEpubWebview.onAllResourceChecked(webview, callback, (String) value);
                return;
            case 5:
                NAEpubWebview.onPageTextResult(webview, callback, (String) value);
                return;
            case 6:
                NAEpubWebview.onAnchorOffsetResult(webview, callback, (String) value);
                return;
            // Action 7 and any other number not listed above go to the search-result handler.
            default:
                NAEpubWebview.onSearchResult(webview, callback, (String) value);
                return;
        }
    }

    /**
     * The action picks the handler in onReceiveValue; 0 to 6 each have their own.
     */
    public WebViewValueCallback2(NAEpubWebview webview, kotlin.jvm.functions.Function1 callback, int action) {
        this.action = action;
        this.webview = webview;
        this.callback = callback;
    }
}
