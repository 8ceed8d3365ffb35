/*
 * The webview and string are captured at construction and used only when run executes, on
 * whichever thread runs it.
 */
package com.caldenor.epubreader.epubReaderMVP;

/**
 * Runnable that passes a string result to one of the webview's handlers, selected by mode.
 */
public final class WebviewStringRunnable implements Runnable {
    public final NAEpubWebview webview;
    public final int mode;
    public final String text;

    public WebviewStringRunnable(NAEpubWebview webView, int mode, String text) {
        this.mode = mode;
        this.text = text;
        this.webview = webView;
    }

    @Override
    public void run() {
        // Modes 0, 1 and 2 each pick a fixed handler; every other value, negatives included, goes
        // to the keyword handler.
        switch (mode) {
            case 0 -> webview.getAnchorPageJSCallPostTaskLambda(text, webview);
            // Mode 1 calls a static method, with the webview as the first argument and the text as
            // the second.
            case 1 -> NAEpubWebview.onVoiceReaderAnchor(webview, text);
            case 2 -> webview.getNotePositionAtPageFindNotePosPostTaskLambda70(text, webview);
            default -> webview.getKeywordJSCallPostTaskLambda30(text, webview);
        }
    }
}
