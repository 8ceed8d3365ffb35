/*
 * Zero-argument Kotlin function that returns Unit for every kind, so invoking it has no effect;
 * two shared instances cover kinds 0 and 1.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpAction extends Lambda implements Function0 {

    public final int kind;

    public NoOpAction(int arity, int kind) {
        // Arity goes to Kotlin's Lambda base; both shared instances pass 0.
        super(arity);
        this.kind = kind;
    }

    public static final NoOpAction NOOP_ZERO = new NoOpAction(0, 0);
    public static final NoOpAction NOOP_ONE = new NoOpAction(0, 1);

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return Unit.INSTANCE;
            default: return Unit.INSTANCE;
        }
    }
}
