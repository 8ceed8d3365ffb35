/*
 * A zero-argument Kotlin function that does nothing and returns Unit; the static instance lets
 * callers reuse one object instead of allocating a new one.
 */
package app.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitSupplier extends Lambda implements Function0 {
    public static final UnitSupplier instance = new UnitSupplier(0);

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    /**
     * The arity is passed to Lambda; the shared instance uses 0, matching Function0.
     */
    public UnitSupplier(int arity) {
        super(arity);
    }
}
