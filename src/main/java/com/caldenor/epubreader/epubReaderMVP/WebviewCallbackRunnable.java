package com.caldenor.epubreader.epubReaderMVP;

import kotlin.jvm.functions.Function1;

/**
 * Runnable that passes a string result and a callback to the webview.
 * Mode 0 goes to onMakeHighlightPostTask, any other mode to onMakeNotePostTask.
 */
public final class WebviewCallbackRunnable implements Runnable {
    public final NAEpubWebview webview;
    public final Function1 callback;
    public final String text;
    public final int mode;

    public WebviewCallbackRunnable(NAEpubWebview webview, String text, int mode, Function1 callback) {
        this.mode = mode;
        this.text = text;
        this.callback = callback;
        this.webview = webview;
    }

    @Override
    public void run() {
        // The text and callback reach either handler unchanged. Only mode 0 selects the highlight
        // handler.
        switch (mode) {
            case 0 -> NAEpubWebview.onMakeHighlightPostTask(webview, callback, text);
            default -> NAEpubWebview.onMakeNotePostTask(webview, callback, text);
        }
    }
}
