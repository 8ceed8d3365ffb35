/*
 * Wraps either a no-argument or a one-argument Kotlin lambda behind a single Function1, so both
 * kinds can be passed where a one-argument callback is expected. The mode field is fixed by
 * whichever constructor ran, and invoke uses it to decide how to treat its argument.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.View;

import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Adapts a wrapped lambda to Function1. The Function0 constructor sets mode 0 and the Function1
 * constructor sets mode 1.
 */
public final class AnimUpdateListener extends Lambda implements Function1 {
    public final int mode;
    public final Lambda wrappedAction;

    public AnimUpdateListener(Function0 action) {
        super(1);
        this.mode = 0;
        this.wrappedAction = (Lambda) action;
    }

    @Override
    @Nullable
    public final Object invoke(@Nullable Object fraction) {
        switch (this.mode) {
            // The argument's value is ignored, but the cast and getClass throw if it is null or
            // not a Boolean.
            case 0: {
                ((Boolean) fraction).getClass();

                ((Function0) wrappedAction).invoke();

                return Unit.INSTANCE;
            }
            default: {
                // Any mode other than 0 reads the argument as a View, rejects null, and passes it
                // to the wrapped one-argument action.
                View it = (View) fraction;

                Intrinsics.checkNotNullParameter(it, "it");

                ((Function1) wrappedAction).invoke(it);

                return Unit.INSTANCE;
            }
        }
    }

    public AnimUpdateListener(Function1 action) {
        super(1);
        this.mode = 1;
        this.wrappedAction = (Lambda) action;
    }
}
