/*
 * Routes the string result of a web view script to a handler on the stored web view by mode. Modes
 * 0, 1 and 2 all go to the anchor-page handler, 3 goes to the keyword handler and 4 to the anchor
 * handler. Any other mode goes to the note-position handler.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.webkit.ValueCallback;

public final class NotePositionCallback implements ValueCallback<String> {
    @Override
    public final void onReceiveValue(String obj) {
        switch(mode) {
            case 0 : {
                // The web view is passed to its own handler as an argument.
                webview.getAnchorPageJSCallPostTaskLambda(obj, webview);
                return;
            }
            case 1: {
                webview.getAnchorPageJSCallPostTaskLambda(obj, webview);
                return;
            }
            case 2:
                webview.getAnchorPageJSCallPostTaskLambda(obj, webview);
                return;
            case 3:
                webview.gotoKeywordLambda29(webview, obj);
                return;
            case 4:
                webview.gotoAnchorLambda27(webview, obj);
                return;
            default:
                webview.getNotePositionAtPageLambda71(webview, obj);
        }
    }

    public NotePositionCallback(NAEpubWebview webview, int mode) {
        this.webview = webview;
        this.mode = mode;
    }

    public final int mode;

    public final NAEpubWebview webview;
}
