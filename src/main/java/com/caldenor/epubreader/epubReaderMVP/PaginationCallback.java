/*
 * Handles the content string delivered for a page load. With content, it initialises paging,
 * prepares and sizes the webview text and starts a page-count evaluation whose result goes to a
 * WebviewPageCallback. With null, it asks for a redownload and clears the setup and loading flags.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PaginationCallback extends Lambda implements Function1 {

    public final NAEpubWebview webview;
    public final int chapterIndex;
    public final int pageIndex;
    public final int fontSize;
    public final double scale;

    public PaginationCallback(NAEpubWebview webview, int chapterIndex, int pageIndex, int fontSize, double scale) {
        super(1);
        this.webview = webview;
        this.chapterIndex = chapterIndex;
        this.pageIndex = pageIndex;
        this.fontSize = fontSize;
        this.scale = scale;
    }

    @Override
    public Object invoke(Object p1) {
        String content = (String) p1;
        if (content != null) {
            NAEpubWebview webview = this.webview;
            webview.pageinitJavascriptCall(webview.isDoublePage);
            webview.enableHardwareAcceleration(false);
            // The target page is always 0 here, whatever pageIndex holds.
            Integer targetPage = 0;
            int chapterIndex = this.chapterIndex;
            int pageIndex = this.pageIndex;
            int fontSize = this.fontSize;
            double scale = this.scale;
            webview.prepareShowingContent(chapterIndex, pageIndex, targetPage, content);
            webview.setWebviewTextSize(fontSize);
            webview.evaluatePageCount(content, pageIndex, new WebviewPageCallback(webview, pageIndex, scale));
        } else {
            // Both flags are reset to false, so the webview reports itself neither ready nor
            // loading.
            this.webview.fileFailReDownload();
            this.webview.isWebviewSetupReady = false;
            this.webview.isLoadingProcessing = false;
        }
        return Unit.INSTANCE;
    }
}
