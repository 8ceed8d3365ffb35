package com.caldenor.epubreader.epubReaderMVP;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Hands a clicked view to the wrapped action.
 */
public final class ViewActionLambda {
    public final Function1 action;

    public ViewActionLambda(Function1 action) {
        this.action = action;
    }

    public void invoke(View view) {
        action.invoke(view);
    }
}
