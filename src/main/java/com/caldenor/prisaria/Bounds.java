package com.caldenor.prisaria;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A callback with no result, told that a step has finished: the font list was loaded (TaskRunner)
 * or the playback speed sheet (kind 15) was closed. Neither caller needs anything done beyond
 * being told.
 */
public final class Bounds implements Function0<Unit> {
    public final Object target;
    public final int kind;

    public Bounds(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
