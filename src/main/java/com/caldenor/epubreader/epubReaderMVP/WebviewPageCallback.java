/*
 * Runs when a page number is delivered. If a pages listener is set, it asks the preview activity
 * to reload the chapter at that page. It then posts a PageEvaluationTask with the page and the
 * stored page index and zoom, to run 800 ms later.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.os.Handler;

import com.caldenor.epubreader.EpubReaderPreviewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WebviewPageCallback extends Lambda implements Function1 {
    public final NAEpubWebview webview;
    public final int pageIndex;
    public final double zoom;

    @Override
    public final Object invoke(Object value) {
        int page = ((Number) value).intValue();
        // The listener is cast to EpubReaderPreviewActivity, so any other EpubReaderMarker stored
        // there causes a ClassCastException.
        EpubReaderMarker marker = this.webview.evaluatePagesListener;
        if (marker != null) {
            Integer zeroPage = 0;
            ((EpubReaderPreviewActivity) marker).reloadChapterWithPage(page, zeroPage);
        }
        // new Handler() binds to the calling thread's Looper, so this callback must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        int pageIndexCopy = this.pageIndex;
        double zoomCopy = this.zoom;
        NAEpubWebview webviewRef = this.webview;
        handler.postDelayed(new PageEvaluationTask(webviewRef, page, pageIndexCopy, zoomCopy), 800L);
        return Unit.INSTANCE;
    }

    public WebviewPageCallback(NAEpubWebview webview, int pageIndex, double zoom) {
        super(1);
        this.webview = webview;
        this.pageIndex = pageIndex;
        this.zoom = zoom;
    }
}
