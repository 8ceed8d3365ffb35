/*
 * A singleton one-argument function that does nothing. invoke(Object) casts its argument to
 * Boolean, passes the unboxed value to the empty primitive overload, and returns Unit.
 */
package com.caldenor.prisaria.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ChangePasswordSuccessDialog$callback$1 extends Lambda implements Function1 {
    public static final ChangePasswordSuccessDialog$callback$1 INSTANCE = new ChangePasswordSuccessDialog$callback$1();

    @Override
    public Object invoke(Object value) {
        this.invoke(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean value) {
    }

    public ChangePasswordSuccessDialog$callback$1() {
        super(1);
    }
}
