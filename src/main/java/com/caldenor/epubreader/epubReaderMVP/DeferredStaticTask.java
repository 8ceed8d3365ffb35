/*
 * Runnable that holds a key string and a callback and, when run, passes both to one of four static
 * NAEpubWebview methods chosen by mode. This lets a call with its arguments already bound be
 * scheduled and run later.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlin.jvm.functions.Function1;

public final class DeferredStaticTask implements Runnable {
    public final Function1 callback;
    public final String path;

    /**
     * This constructor fixes mode 3, which run sends through the default branch to forwardResult.
     */
    public DeferredStaticTask(String bookKey, Function1 callback) {
        this.mode = 3;
        this.path = bookKey;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                Function1 onComplete = this.callback;
                NAEpubWebview.onCheckAllResourcePostTaskResult(this.path, onComplete);
                return;
            }
            case 1: {
                Function1 action = this.callback;
                NAEpubWebview.deliverResult(this.path, action);
                return;
            }
            case 2: {
                Function1 action = this.callback;
                NAEpubWebview.relayResult(this.path, action);
                return;
            }
            // Mode 3, and any mode other than 0, 1 or 2, ends up here.
            default: {
                String elementVal = this.path;
                NAEpubWebview.forwardResult(elementVal, this.callback);
            }
        }
    }

    public final int mode;

    /**
     * The mode is stored without a range check, so any unexpected value falls into the default
     * branch of run.
     */
    public DeferredStaticTask(String bookKey, int noteIdOnPage, Function1 elementIndex) {
        this.mode = noteIdOnPage;
        this.callback = elementIndex;
        this.path = bookKey;
    }
}
