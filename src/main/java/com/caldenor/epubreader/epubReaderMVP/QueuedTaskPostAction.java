/*
 * No-argument action that asks the webview whether loading of queued tasks is done for the stored
 * position. If the answer is true, it posts a TaskRunnable carrying the webview, position, count
 * and callback to the webview's UI handler. Otherwise it does nothing and returns Unit.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.os.Handler;

import com.caldenor.prisaria.view.TaskRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class QueuedTaskPostAction extends Lambda implements Function0 {
    public final NAEpubWebview webview;
    public final int position;
    public final Function1 callback;
    public final int count;

    /**
     * The argument order differs from the field order: the third argument becomes count and the
     * fourth becomes the callback.
     */
    public QueuedTaskPostAction(NAEpubWebview readerRef, int savedElemId,
                                int saveId, Function1 action) {
        super(0);
        this.webview = readerRef;
        this.position = savedElemId;
        this.callback = action;
        this.count = saveId;
    }

    @Override
    public final Object invoke() {
        NAEpubWebview webview = this.webview;
        int elemIndex = this.position;
        if (webview.getLoadQueuedTasksIndexStatus(elemIndex)) {
            Handler handler = webview.getUiHandler();
            Function1 action = this.callback;
            int saveId = this.count;
            // The TaskRunnable runs later on the handler's thread, not inside this call.
            handler.post(new TaskRunnable(
                    webview, elemIndex, saveId, action
            ));
        }

        return Unit.INSTANCE;
    }
}
