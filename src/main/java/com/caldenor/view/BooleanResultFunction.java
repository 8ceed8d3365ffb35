/*
 * Kotlin one-argument function that casts its argument to Boolean and returns Unit.INSTANCE.
 */
package com.caldenor.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanResultFunction implements Function1 {
    @Override
    public final Object invoke(Object o) {
        Boolean value = (Boolean) o;
        return Unit.INSTANCE;
    }
}
