/*
 * Coroutine body that hands a stored boolean to a stored one-argument callback. create copies both
 * into a fresh instance bound to the new continuation, and invoke builds that instance and runs
 * its body straight away. The body never suspends, so the callback has already run by the time
 * invoke returns Unit.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean value;
    public final Function1 callback;

    public NotifyCoroutine(Function1 function1, boolean z, Continuation continuation) {
        super(2, continuation);
        this.callback = function1;
        this.value = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotifyCoroutine(this.callback, this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NotifyCoroutine notifyCoroutine = (NotifyCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        notifyCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed result carries a failure, before the callback is touched.
        ResultKt.throwOnFailure(obj);
        Boolean boxed = this.value;
        this.callback.invoke(boxed);
        return Unit.INSTANCE;
    }
}
