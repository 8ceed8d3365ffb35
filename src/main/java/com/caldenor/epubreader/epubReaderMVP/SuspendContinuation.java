package com.caldenor.epubreader.epubReaderMVP;

/**
 * Suspend function support class for loadPageTexts()
 */
public final class SuspendContinuation extends rj.c_2 {
    public Object result;
    public int state;
    public EpubTextSearch owner;
    public int size;
    public int count;
    public int index;

    public SuspendContinuation(pj.f_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of state is set on every resume; the lower bits are kept.
        this.state |= Integer.MIN_VALUE;
        // Re-enters loadPageTexts with this same object.
        return EpubTextSearch.loadPageTexts(this);
    }
}
