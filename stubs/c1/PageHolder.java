package c1;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stands in for paging's ContiguousPagedList (its receiver state is private in the served paging
 * 2.1.2): the pages it holds, whether it stopped taking pages, the loads still pending at either
 * end and the shifts of its positions. Loading and notifying are left to the list that extends it.
 */
public abstract class PageHolder {
    public final AtomicBoolean loading = new AtomicBoolean();
    public final PageList pageList = new PageList();
    public int centerIndex = -1;
    public int pendingHead;
    public int pendingTail;
    public boolean prepending;
    public boolean appending;
    public int headShift;
    public int tailShift;

    /** Loads the next page after the last one. */
    public abstract void flushAppend();

    /** Loads the page before the first one. */
    public abstract void flushPrepend();

    /** count items from position turned from placeholders into loaded items. */
    public abstract void notifyShifted(int position, int count);

    /** count items were inserted at position. */
    public abstract void notifyRangeChanged(int position, int count);
}
