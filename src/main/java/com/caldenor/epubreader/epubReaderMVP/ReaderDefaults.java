/*
 * A one-argument callback that unboxes its Boolean argument and returns Unit, so a null or
 * non-Boolean argument throws. FIRST and SECOND act the same and differ only in mode.
 */
package com.caldenor.epubreader.epubReaderMVP;

public final class ReaderDefaults extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ReaderDefaults FIRST = new ReaderDefaults(1, 0);
    public static final ReaderDefaults SECOND = new ReaderDefaults(1, 1);
    public final int mode;

    public ReaderDefaults(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        return kotlin.Unit.INSTANCE;
    }
}
