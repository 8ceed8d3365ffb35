/*
 * Declares a fling handler; the web view keeps its reader activity under this type.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.MotionEvent;

public interface PageTurnKeyListener {
    public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2,
                           float velocityX, float velocityY);
}
