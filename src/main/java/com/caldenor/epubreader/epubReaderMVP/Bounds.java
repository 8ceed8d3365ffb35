/*
 * Continues a tap check. When the result is false, the stored MotionEvent goes to the reader
 * activity's onSingleTapConfirmed; when it is true, nothing happens.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.MotionEvent;

public final class Bounds extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
  @Override
  public final Object invoke(Object object) {
    boolean bool = ((Boolean)object).booleanValue();
    if (!bool) {
      PageTurnKeyListener readerActivity = this.webview.readerActivity;
      // Without a reader activity the tap is dropped.
      if (readerActivity != null)
        ((EPubReaderActivity) readerActivity).onSingleTapConfirmed(this.event);
    }
    return kotlin.Unit.INSTANCE;
  }

  public Bounds(NAEpubWebview webview, MotionEvent event, int mode) {
    super(1);
    this.mode = mode;
    this.webview = webview;
    this.event = event;
  }

  public final int mode;

  public final NAEpubWebview webview;

  public final MotionEvent event;
}
