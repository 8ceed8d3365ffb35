/*
 * Callback that receives a queued task index and restarts the webview's sequential content loading
 * for it, passing along the stored index and data, only when the webview reports that index's
 * status as true.
 */
package com.caldenor.epubreader.epubReaderMVP;

/**
 * Load queued task lambda
 */
public final class LoadQueuedTaskLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int action;
    public final NAEpubWebview webview;
    public final int index;
    public final Object data;

    public LoadQueuedTaskLambda(NAEpubWebview webview, int index, int page, Object data) {
        super(1);
        // The page parameter is stored as action, and every action value runs the same branch.
        this.action = page;
        this.webview = webview;
        this.index = index;
        this.data = data;
    }

    @Override
    public final Object invoke(Object data) {
        switch (action)
        {
            case 0:
            default:
                int taskIndex = ((Number) data).intValue();

                if (webview.getLoadQueuedTasksIndexStatus(taskIndex)) {
                    webview.startLoadingEpubContentSequence(taskIndex, index, this.data);
                }

                return kotlin.Unit.INSTANCE;
        }
    }
}
