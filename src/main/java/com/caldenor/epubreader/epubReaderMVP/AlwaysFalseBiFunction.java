/*
 * A two-argument Kotlin lambda that requires a non-null Integer and a non-null Boolean, then
 * answers false whatever their values are.
 */
package com.caldenor.epubreader.epubReaderMVP;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AlwaysFalseBiFunction extends Lambda implements Function2 {
    /**
     * Shared instance built with arity 2.
     */
    public static final AlwaysFalseBiFunction instance = new AlwaysFalseBiFunction(2);

    public AlwaysFalseBiFunction(int i) {
        super(i);
    }

    @Override
    @Nullable
    public final Object invoke(@Nullable Object scrollY, @Nullable Object oldScrollY) {
        Integer num = (Integer) scrollY;
        Boolean bool = (Boolean) oldScrollY;
        // A null argument throws here, before false is returned.
        Intrinsics.checkNotNullParameter(num, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(bool, "<anonymous parameter 1>");
        return Boolean.FALSE;
    }
}
