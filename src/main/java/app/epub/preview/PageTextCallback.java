/*
 * Continues a page-by-page text search. When a page's text arrives, non-blank text goes to the
 * wrapped ResultCallback2. Null or whitespace-only text makes the controller try the following
 * page with the same callback and page count.
 */
package app.epub.preview;

import app.support.ParamRunnable;

import com.caldenor.prisaria.ResultCallback2;

import java.io.Serializable;

public final class PageTextCallback extends ParamRunnable {
    public final PreviewPageController controller;
    public final int pageIndex;
    public final int pageCount;
    public final ResultCallback2 callback;

    public PageTextCallback(PreviewPageController controller, int pageIndex, int pageCount, ResultCallback2 callback) {
        this.controller = controller;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.callback = callback;
    }

    @Override
    public final void onResult(Serializable text) {
        String pageText = (String) text;
        ResultCallback2 callback = this.callback;
        if (pageText != null) {
            String trimmed = pageText.trim();
            if (!trimmed.isEmpty()) {
                // The original text is delivered, not the trimmed copy, so leading and trailing
                // whitespace reach the callback.
                callback.onResult(pageText);
                return;
            }
        }
        // empty page: try the next one
        int next = this.pageIndex + 1;
        // The search ends once next reaches pageCount, where collectPageText hands null to the
        // callback; e.g. pageIndex 3 with pageCount 4 asks for page 4 and ends with null.
        controller.collectPageText(next, this.pageCount, callback);
    }
}
