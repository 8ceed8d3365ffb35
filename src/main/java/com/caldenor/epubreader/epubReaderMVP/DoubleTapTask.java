/*
 * Continues a tap check. On a false result it asks the web view to check the tap at the stored x
 * and y, passing a Bounds that forwards an unclaimed tap to single-tap handling. A true result
 * ends the chain.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.MotionEvent;

public final class DoubleTapTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        boolean bool = (Boolean)obj;
        if (!bool)
            webview.checkTap(this.x, this.y, this.event, new Bounds(webview, this.event, 0));
        return kotlin.Unit.INSTANCE;
    }

    public DoubleTapTask(NAEpubWebview webview, float x, float y, MotionEvent event) {
        super(1);
        this.webview = webview;
        this.x = x;
        this.y = y;
        this.event = event;
    }

    public final NAEpubWebview webview;
    public final float x;
    public final float y;
    public final MotionEvent event;
}
