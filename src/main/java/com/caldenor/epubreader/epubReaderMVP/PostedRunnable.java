package com.caldenor.epubreader.epubReaderMVP;

/**
 * Runnable posted on the webview; the action selects which webview task runs.
 */
public final class PostedRunnable implements Runnable {
    public final int action;
    public final NAEpubWebview webview;

    public PostedRunnable(NAEpubWebview webview, int action) {
        this.action = action;
        this.webview = webview;
    }

    @Override
    public final void run() {
        // Actions 0 to 2 pick a fixed task.
        switch (action) {
            case 0:
                NAEpubWebview.onPostedLayoutReady(webview);
                return;
            case 1:
                NAEpubWebview.onPostedHideLoading(webview);
                return;
            case 2:
                NAEpubWebview.onPostedScrollToCurrentPage(webview);
                return;
            // Any action other than 0, 1 or 2 runs the loading-sequence decision.
            default:
                NAEpubWebview.onDecideLoadingSequenceResult(webview);
                return;
        }
    }
}
