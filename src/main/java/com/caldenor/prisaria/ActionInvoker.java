/*
 * A Kotlin no-argument callback chosen by mode. Mode 0 does nothing and returns null; any other
 * mode notifies the shared MultiTaskHelper's listeners with true and returns Unit.
 */
package com.caldenor.prisaria;

import fcmtoken.MultiTaskHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0<Object> {

    public final int mode;

    public ActionInvoker(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke() {

        switch (mode) {
            case 0:
                return null;

            default:
                MultiTaskHelper.getSharedInstance().notifyListeners(true);

                return Unit.INSTANCE;
        }
    }
}
