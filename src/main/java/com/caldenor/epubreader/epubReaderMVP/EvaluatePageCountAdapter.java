/*
 * Wraps a fixed webview and callback so that a one-argument call is forwarded to a static
 * post-task on the webview class, with the webview and callback supplied from the captured fields.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Function reference binding NAEpubWebview.evaluatePageCount$evaluatePageCountsPostTask(webview, callback, result)
 * to the (String)->Unit signature required by evaluatePageCount().
 */
public final class EvaluatePageCountAdapter extends kotlin.jvm.internal.FunctionReferenceImpl implements Function1 {
    public final NAEpubWebview webview;
    public final Function1 callback;

    public EvaluatePageCountAdapter(NAEpubWebview webview, Function1 callback) {
        // The arity, owner class, name and JVM signature describe the referenced function for
        // reflection, toString and equality.
        super(1, NAEpubWebview.class, "evaluatePageCountsPostTask",
                "evaluatePageCount$evaluatePageCountsPostTask(Lcom/caldenor/epubreader/epubReaderMVP/NAEpubWebview;Lkotlin/jvm/functions/Function1;Ljava/lang/String;)V",
                0);
        this.webview = webview;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object p1) {
        // A non-String argument throws ClassCastException. The forwarded call's outcome is not
        // used, and Unit is always returned.
        NAEpubWebview.evaluatePageCount$evaluatePageCountsPostTask(webview, callback, (String) p1);
        return Unit.INSTANCE;
    }
}
