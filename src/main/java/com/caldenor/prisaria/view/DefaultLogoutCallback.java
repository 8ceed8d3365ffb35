/*
 * No-op Boolean callback: the generic invoke unboxes its argument, hands it to an empty handler
 * and returns Unit, so calling it changes nothing.
 */
package com.caldenor.prisaria.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DefaultLogoutCallback extends Lambda implements Function1 {
    public static final DefaultLogoutCallback INSTANCE = new DefaultLogoutCallback();

    @Override
    public Object invoke(Object obj) {
        invoke(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean z) {
    }

    public DefaultLogoutCallback() {
        super(1);
    }
}
