/*
 * Zero-argument callback that runs one reader-activity action by kind. Kinds 0 and 4 finish the
 * activity, kind 1 posts a UI-thread runnable, kind 2 checks the pre-paginated bookmark and chains
 * kind 1, kind 3 attaches listeners to the current webview, and any other kind restarts the
 * executor.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReaderActionLambda extends Lambda implements Function0 {

    public final int kind;
    public final EPubReaderActivity activity;

    public ReaderActionLambda(EPubReaderActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
    Unit unit = Unit.INSTANCE;
    EPubReaderActivity activity = this.activity;
    switch (kind) {
        case 0: activity.finish(); break;
        case 1: activity.runOnUiThread(new EPubReaderRunnable(activity, 6)); break;
        // Chains to kind 1 once the bookmark check invokes its callback.
        case 2: activity.getEpubReaderPresenter().getEpubbook().checkPrePaginatedBookmark(activity, new ReaderActionLambda(activity, 1)); break;
        case 3: ((NAEpubWebview) activity.getWebviews().get(activity.getCurrentWebviewIndex())).setupListener(activity.getEpubReaderPresenter().getEpubbook(), activity); break;
        case 4: activity.finish(); break;
        default: {
            int value = EPubReaderActivity.defaultValue;
            activity.restartExecutor();
            break;
        }
    }
    return unit;
    }
}
