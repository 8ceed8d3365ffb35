/*
 * Click listener that forwards the stored webview and the clicked view to onWebviewButtonClick for
 * kind 0, otherwise to onActionMenuClickResult89.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.View;

public final class WebviewClickListener implements View.OnClickListener {

    /**
     * Fixed at construction, so one instance always routes to the same handler.
     */
    public final int kind;
    public final NAEpubWebview webview;

    public WebviewClickListener(NAEpubWebview webview, int kind) {
        this.kind = kind;
        this.webview = webview;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NAEpubWebview.onWebviewButtonClick(webview, view);
                break;
            default:
                NAEpubWebview.onActionMenuClickResult89(webview, view);
                break;
        }
    }
}
