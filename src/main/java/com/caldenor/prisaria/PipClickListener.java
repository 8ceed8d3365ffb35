package com.caldenor.prisaria;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The control bar's picture-in-picture button (kind 12): runs the host's pip action, if it gave one. */
public final class PipClickListener extends Lambda implements Function0 {
    public final Function0 pipClick;
    public final int kind;

    public PipClickListener(Function0 pipClick, int kind) {
        super(0);
        this.pipClick = pipClick;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (pipClick != null) {
            pipClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
