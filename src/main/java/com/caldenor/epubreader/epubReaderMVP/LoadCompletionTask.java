/*
 * Receives a queued load index. When getLoadQueuedTasksIndexStatus reports it true, the web view
 * starts the content load for that index, using holder's current int and the stored element.
 * holder is read at call time, so later changes to it are seen.
 */
package com.caldenor.epubreader.epubReaderMVP;

public final class LoadCompletionTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        int i = ((Number)obj).intValue();
        if (webview.getLoadQueuedTasksIndexStatus(i)) {
            webview.startLoadingEpubContentSequence(i, holder.element, element);
        }
        return kotlin.Unit.INSTANCE;
    }

    public LoadCompletionTask(NAEpubWebview webview, kotlin.jvm.internal.Ref.IntRef holder, Object element, int mode) {
        super(1);
        this.mode = mode;
        this.webview = webview;
        this.holder = holder;
        this.element = element;
    }

    public final int mode;
    public final NAEpubWebview webview;
    public final kotlin.jvm.internal.Ref.IntRef holder;
    public final Object element;
}
