/*
 * Holds a webview, a possibly null page number and an int. On each one-argument call it passes the
 * String result, together with those values, to the webview's evaluatePageCountsPostTask instance
 * method.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Function reference binding NAEpubWebview.evaluatePageCountJSCall$evaluatePageCountsPostTask$13(webview, pageNumber, anapid, result)
 * to the (String)->Unit signature required by evaluatePageCountJSCall().
 */
public final class PageCountJsCallback extends kotlin.jvm.internal.FunctionReferenceImpl implements Function1 {
    public final NAEpubWebview webview;
    /**
     * This is a boxed Double, so it may be null; it is passed on unchanged.
     */
    public final Double pageNumber;
    public final int anapid;

    public PageCountJsCallback(NAEpubWebview webview, Double pageNumber, int anapid) {
        super(1, NAEpubWebview.class, "evaluatePageCountsPostTask",
                "evaluatePageCountJSCall$evaluatePageCountsPostTask$13(Lcom/caldenor/epubreader/epubReaderMVP/NAEpubWebview;Ljava/lang/Double;ILjava/lang/String;)V",
                0);
        this.webview = webview;
        this.pageNumber = pageNumber;
        this.anapid = anapid;
    }

    @Override
    public Object invoke(Object p1) {
        // The argument order differs from the field order: the string comes first, then
        // pageNumber, the webview again as a parameter, and anapid last. A non-String argument
        // throws ClassCastException.
        webview.evaluatePageCountsPostTask((String) p1, pageNumber, webview, anapid);
        return Unit.INSTANCE;
    }
}
