/*
 * Acts on the page's answer to the resource check. If the page has no allResourceOk function, it
 * restarts the webview loading sequence with a LoadQueuedTaskLambda. If the answer is true, it
 * marks the chapter ready, requests the page count and shows marks for the position. Any other
 * answer goes to showingContentPostTask.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.webkit.ValueCallback;

import app.log.DebugUtils;

import java.util.Objects;

public final class ResourceReadyCallback implements ValueCallback<String> {
    public final int position;
    public final NAEpubWebview webview;
    public final int chapterIndex;
    public final Object arg;

    public ResourceReadyCallback(NAEpubWebview webview, int position, int chapterIndex, Object payload) {
        this.position = position;
        this.webview = webview;
        this.chapterIndex = chapterIndex;
        this.arg = payload;
    }

    @Override
    public final void onReceiveValue(String rawResult) {
        String result = (String) rawResult;
        // Script results come JSON-encoded, so the string 'no_method' arrives with surrounding
        // double quotes, while a boolean true arrives as bare true.
        if (result.equals("\"no_method\"")) {
            this.webview.startWebviewLoadingSequence(
                    this.chapterIndex, this.position, new LoadQueuedTaskLambda(
                            this.webview, this.position, 1, this.arg
                    )
            );
            return;
        }
        if (result.equals("true")) {
            this.webview.setChapterReady(true);

            Objects.toString(this.arg);
            DebugUtils.ensureReady();

            this.webview.getPageCount(this.arg);
            this.webview.showMarksSpan(this.position);
        } else {
            this.webview.showingContentPostTask(
                    this.webview, this.chapterIndex, this.position, this.arg
            );
        }
    }
}
