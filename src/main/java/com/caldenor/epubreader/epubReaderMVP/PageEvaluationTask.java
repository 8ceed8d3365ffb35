package com.caldenor.epubreader.epubReaderMVP;

/**
 * Posted once a chapter's page count is known: resolves the page for the stored percentage and
 * reloads the chapter with it.
 */
public final class PageEvaluationTask implements Runnable {
    public final NAEpubWebview webview;
    public final int pageCount;
    public final int chapterIndex;
    public final double percent;

    public PageEvaluationTask(NAEpubWebview webview, int pageCount, int chapterIndex, double percent) {
        this.webview = webview;
        this.pageCount = pageCount;
        this.chapterIndex = chapterIndex;
        this.percent = percent;
    }

    @Override
    public final void run() {
        webview.evaluatePagePercentageJSCall(pageCount, chapterIndex, percent);
    }
}
