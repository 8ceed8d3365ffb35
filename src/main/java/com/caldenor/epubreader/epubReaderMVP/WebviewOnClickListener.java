/*
 * Click listener for an annotation action menu that passes its owner, webview, keyword and the
 * clicked view to one of two static NAEpubWebview handlers.
 */
package com.caldenor.epubreader.epubReaderMVP;

public final class WebviewOnClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final AnnotationMode owner;
    public final NAEpubWebview webview;
    public final String keyword;

    /**
     * Webview before keyword sets mode 1, routed to onActionMenuClickWithTag; swapping the two
     * arguments selects the other constructor and handler.
     */
    public WebviewOnClickListener(AnnotationMode owner, NAEpubWebview webview, String keyword) {
        this.mode = 1;
        this.owner = owner;
        this.keyword = keyword;
        this.webview = webview;
    }

    /**
     * Keyword before webview sets mode 0, routed to onActionMenuClick.
     */
    public WebviewOnClickListener(AnnotationMode owner, String keyword, NAEpubWebview webview) {
        this.mode = 0;
        this.owner = owner;
        this.webview = webview;
        this.keyword = keyword;
    }

    @Override
    public void onClick(android.view.View view) {
        switch (mode) {
            case 0:
                AnnotationMode owner = this.owner;
                String keyword = this.keyword;
                NAEpubWebview webview = this.webview;
                NAEpubWebview.onActionMenuClick(owner, webview, keyword, view);
                break;
            default:
                NAEpubWebview webview2 = this.webview;
                String keyword2 = this.keyword;
                NAEpubWebview.onActionMenuClickWithTag(this.owner, webview2, keyword2, view);
                break;
        }
    }
}
