/*
 * Takes page content as a String. When the content is present, it prepares the webview to display
 * it and starts a page count, whose result goes to a next-stage callback chosen by mode. When the
 * content is null, it asks for a re-download and clears the webview's setup-ready and loading
 * flags. Mode 0 hands extra on as a String to a PageLoadCallback. Any other mode hands it on as an
 * Annotation to a LambdaDispatch, so extra must match the mode or the cast throws.
 */
package com.caldenor.epubreader.epubReaderMVP;

import com.caldenor.prisaria.LambdaDispatch;
import app.epub.Annotation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.io.Serializable;

/**
 * Callback that shows the loaded page content in the webview and evaluates its page count,
 * or asks for a re-download when no content was loaded.
 */
public final class PageEvaluateCallback extends Lambda implements Function1 {
    /**
     * The page position inside the chapter; it is the first argument to prepareShowingContent.
     */
    public final int first;
    /**
     * The chapter index, used both to show the content and to count its pages.
     */
    public final int second;
    public final NAEpubWebview webview;
    public final int textSize;
    public final Serializable extra;
    public final int mode;

    public PageEvaluateCallback(NAEpubWebview webview, int pageInChapter, int chapterIndex, int textSize, Serializable extra, int mode) {
        super(1);
        this.mode = mode;
        this.webview = webview;
        this.first = pageInChapter;
        this.second = chapterIndex;
        this.textSize = textSize;
        this.extra = extra;
    }

    @Override
    public Object invoke(Object obj) {
        switch (mode) {
            case 0 -> {
                NAEpubWebview webView = this.webview;
                // Null is the only failure signal; a value of any other non-String type throws
                // ClassCastException here.
                String content = (String) obj;
                if (content != null) {
                    boolean isDoublePage = webView.isDoublePage;
                    webView.pageinitJavascriptCall(isDoublePage);
                    webView.enableHardwareAcceleration(false);
                    // The third argument to prepareShowingContent is always 0 in this callback.
                    Integer num = 0;
                    int pageInChapter = this.first;
                    int chapterIndex = this.second;
                    webView.prepareShowingContent(pageInChapter, chapterIndex, num, content);
                    int textSize = this.textSize;
                    webView.setWebviewTextSize(textSize);
                    // PageLoadCallback mode 0 later casts its first value to NAEpubWebview and its
                    // second to String, which is what this passes.
                    webView.evaluatePageCount(content, chapterIndex, new PageLoadCallback(webView, chapterIndex, (String) extra, 0));
                } else {
                    // The re-download is requested first, and then both flags are cleared, so the
                    // webview is marked as neither ready nor loading.
                    webView.fileFailReDownload();
                    webView.isWebviewSetupReady = false;
                    webView.isLoadingProcessing = false;
                }
                return Unit.INSTANCE;
            }
            // Runs the same steps as mode 0; only the callback that receives the page count
            // differs.
            default -> {
                NAEpubWebview webView = this.webview;
                String content = (String) obj;
                if (content != null) {
                    boolean isDoublePage = webView.isDoublePage;
                    webView.pageinitJavascriptCall(isDoublePage);
                    webView.enableHardwareAcceleration(false);
                    Integer num = 0;
                    int pageInChapter = this.first;
                    int chapterIndex = this.second;
                    webView.prepareShowingContent(pageInChapter, chapterIndex, num, content);
                    int textSize = this.textSize;
                    webView.setWebviewTextSize(textSize);
                    // LambdaDispatch with code 4 receives the webview and the annotation for the
                    // step after counting.
                    webView.evaluatePageCount(content, chapterIndex, (Function1) new LambdaDispatch(4, webView, (Annotation) extra));
                } else {
                    webView.fileFailReDownload();
                    webView.isWebviewSetupReady = false;
                    webView.isLoadingProcessing = false;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
