/*
 * ValueCallback that forwards a script result to showingContentResult, together with the stored
 * text, chapter index, count and payload.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.webkit.ValueCallback;

public final class TranslateResultCallback implements ValueCallback<String> {
    public final String text;
    public final NAEpubWebview webview;
    public final int chapterIndex;
    public final int count;
    public final Object arg;

    /**
     * spanStartAnchorPos is stored as count. text is the last constructor argument but is passed
     * first to showingContentResult.
     */
    public TranslateResultCallback(
            NAEpubWebview webviewref, int chapterIndex, int spanStartAnchorPos,
            Object arg, String text) {
        this.text = text;
        this.webview = webviewref;
        this.chapterIndex = chapterIndex;
        this.count = spanStartAnchorPos;
        this.arg = arg;
    }

    @Override
    public final void onReceiveValue(String rawResult) {
        String str = this.text;
        String result = (String) rawResult;

        this.webview.showingContentResult(
                str, this.chapterIndex, this.count, this.arg, result
        );
    }
}
