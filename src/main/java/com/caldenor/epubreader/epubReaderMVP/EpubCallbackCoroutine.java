/*
 * Wraps a one-argument callback and a boolean as a coroutine body. Running it calls the callback
 * once with the boolean boxed as a Boolean, then completes with Unit. create copies both values
 * into a fresh instance tied to a new continuation, and invoke builds that copy and runs its body
 * at once, ignoring the scope it is given.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class EpubCallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ Lambda callback;
    public final /* synthetic */ boolean argument;

    public EpubCallbackCoroutine(Function1 function1, boolean z, Continuation continuation2) {
        super(2, continuation2);
        this.callback = (Lambda) function1;
        this.argument = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new EpubCallbackCoroutine((Function1) this.callback, this.argument, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EpubCallbackCoroutine epubCallbackCoroutine = (EpubCallbackCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitHolder = Unit.INSTANCE;
        epubCallbackCoroutine.invokeSuspend(unitHolder);
        return unitHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here, so the callback is not called in that case.
        ResultKt.throwOnFailure(obj);
        ((Function1) this.callback).invoke(Boolean.valueOf(this.argument));
        return Unit.INSTANCE;
    }
}
