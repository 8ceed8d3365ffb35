package com.caldenor.epubreader.epubReaderMVP;

import android.webkit.ValueCallback;

/**
 * Routes a result string to an NAEpubWebview handler chosen by mode. Any mode other than 0 to 4
 * goes to onNotePositionResult.
 */
public final class NotePositionCallback implements ValueCallback<String> {
    @Override
    public final void onReceiveValue(String obj) {
        switch(mode) {
            case 0 : {
                NAEpubWebview.gotoUserMarkJS(webview, (String)obj);
                return;
            }
            case 1: {
                NAEpubWebview.onGotoUserMarkResult(webview, (String)obj);
                return;
            }
            case 2:
                NAEpubWebview.searchUserMarkPage(webview, (String)obj);
                return;
            case 3:
                NAEpubWebview.onGotoKeywordResult(webview, (String)obj);
                return;
            case 4:
                NAEpubWebview.onSpecialJsResult(webview, (String)obj);
                return;
            default:
                NAEpubWebview.onNotePositionResult(webview, (String)obj);
        }
    }

    public NotePositionCallback(NAEpubWebview webview, int mode) {
        this.webview = webview;
        this.mode = mode;
    }

    public final int mode;

    public final NAEpubWebview webview;
}
