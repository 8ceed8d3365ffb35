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
        // 1 tells the reader the webview reloads, 2 removes the keyword highlight.
        switch (action) {
            case 0:
                NAEpubWebview.onPostedLayoutReady(webview);
                return;
            case 1:
                webview.activityNotifiedWebviewIsReloading();
                return;
            case 2:
                webview.removeKeywordHighlight();
                return;
            // Any action other than 0, 1 or 2 reports a chapter file that failed to open.
            default:
                webview.fileFailReDownloadLambda(webview);
                return;
        }
    }
}
