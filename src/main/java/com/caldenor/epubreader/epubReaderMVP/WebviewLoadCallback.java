/*
 * Receives a numeric count, takes its int value (7L gives 7) and starts the decrypted-content
 * script thread for the stored page. It passes a PaginationCallback built from the count and the
 * stored values, so loading continues once content arrives.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WebviewLoadCallback extends Lambda implements Function1 {

    public final int pageIndex;
    public final NAEpubWebview webview;
    public final double scale;
    public final int chapterIndex;

    public WebviewLoadCallback(NAEpubWebview webview, int pageIndex, int chapterIndex, double scale) {
        super(1);
        this.webview = webview;
        this.pageIndex = pageIndex;
        this.chapterIndex = chapterIndex;
        this.scale = scale;
    }

    @Override
    public Object invoke(Object p1) {
        // Any Number subtype is accepted; a null argument throws NullPointerException.
        int count = ((Number) p1).intValue();
        NAEpubWebview webview = this.webview;
        int pageIndex = this.pageIndex;
        int chapterIndex = this.chapterIndex;
        double scale = this.scale;
        webview.startDecryptedContentJSThread(pageIndex, new PaginationCallback(webview, count, pageIndex, chapterIndex, scale));
        return Unit.INSTANCE;
    }
}
