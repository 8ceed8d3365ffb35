/*
 * Called with a number that it ignores, it fetches decrypted content for the stored page. If
 * content comes back, it initializes the webview and starts a page count. If none comes back, it
 * clears the webview's ready and loading flags.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Callback that sets up the webview with the decrypted content of the given page.
 */
public final class WebviewSetupCallback extends Lambda implements Function1 {
    public final NAEpubWebview webview;
    public final int pageIndex;
    public final int textSize;

    public WebviewSetupCallback(NAEpubWebview webView, int pageIndex, int textSize) {
        super(1);
        this.webview = webView;
        this.pageIndex = pageIndex;
        this.textSize = textSize;
    }

    /**
     * The argument is converted to int and discarded, yet a non-Number argument still throws
     * ClassCastException.
     */
    @Override
    public Object invoke(Object p1) {
        ((Number) p1).intValue();
        int pageIndex = this.pageIndex;
        NAEpubWebview webview = this.webview;
        String decryptedContent = webview.getDecryptedContentJS(pageIndex);
        if (decryptedContent != null) {
            boolean isDoublePage = webview.isDoublePage;
            webview.pageinitJavascriptCall(isDoublePage);
            int textSize = this.textSize;
            webview.setWebviewTextSize(textSize);
            webview.evaluatePageCountJSCall(decryptedContent, pageIndex, null);
        } else {
            // Unlike the content callback in PageEvaluateCallback, this failure path requests no
            // re-download; it only clears the flags.
            webview.isWebviewSetupReady = false;
            webview.isLoadingProcessing = false;
        }
        return Unit.INSTANCE;
    }
}
