/*
 * Continuation for EpubTextSearch.loadPageTexts: its fields hold that function's state between
 * suspensions. Each resume stores the result, sets the top bit of state, and calls loadPageTexts
 * again with this same object.
 */
package com.caldenor.epubreader.epubReaderMVP;

/**
 * Suspend function support class for loadPageTexts()
 */
public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public EpubTextSearch owner;
    public int size;
    public int count;
    public int index;

    public SuspendContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return EpubTextSearch.INSTANCE.loadPageTexts(this);
    }
}
