/*
 * Scroller whose scrolls always take 2000 ms: both startScroll overloads pass that duration to the
 * superclass, so any requested duration is ignored.
 */
package app.worker;

import android.content.Context;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {

    public final int duration = 2000;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
