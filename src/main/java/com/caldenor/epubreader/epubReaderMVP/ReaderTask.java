package com.caldenor.epubreader.epubReaderMVP;

import app.epub.Annotation;
import app.network.api.ApiService;
import kotlin.jvm.functions.Function1;

/**
 * One Runnable for several delayed reader steps; kind picks the step, and target, number and
 * payload hold its arguments in the order each caller passes them.
 */
public final class ReaderTask implements Runnable {
    public final Object target;
    public final int number;
    public final Object payload;
    public final int kind;

    public ReaderTask(Object target, int number, Object payload, int kind) {
        this.target = target;
        this.number = number;
        this.payload = payload;
        this.kind = kind;
    }

    /** Loads the first number retail books of category categoryId; callback gets the response. */
    public ReaderTask(int number, String categoryId, Function1 callback) {
        this(callback, number, categoryId, 10);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                // The preview has reloaded the chapter at page number: move to the user's mark.
                ((NAEpubWebview) target).gotoUserMark((Annotation) payload);
                return;
            case 10:
                ((Function1) target).invoke(ApiService.getRetailCategoryBooks(0, number, (String) payload));
                return;
            default:
                return;
        }
    }
}
