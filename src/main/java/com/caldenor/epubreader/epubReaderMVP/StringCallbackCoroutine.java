/*
 * Suspend lambda that passes the stored string to the stored one-argument callback when its body
 * runs. The dispatcher the coroutine is launched on decides which thread the callback runs on.
 * create copies the callback and the string onto a new continuation, and invoke runs that copy's
 * body at once.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class StringCallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final String result;

    public StringCallbackCoroutine(Function1 action, String factor, Continuation completion) {
        super(2, completion);
        this.callback = action;
        this.result = factor;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@Nullable Object obj) {
        // A failed resume value is rethrown here, so the callback is not invoked in that case.
        ResultKt.throwOnFailure(obj);
        Function1 saveAction = this.callback;
        saveAction.invoke(this.result);
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final Continuation create(@Nullable Object obj, @NotNull Continuation completion) {
        // Only the continuation changes; the callback and the string are carried over as they are.
        Continuation stringCallbackCoroutine = new StringCallbackCoroutine(
                this.callback, this.result, completion
        );
        return stringCallbackCoroutine;
    }

    @Override
    @Nullable
    public final Object invoke(@Nullable Object obj, @NotNull Object p) {
        // Returns Unit right away, because the body calls the callback directly without
        // suspending.
        Object collection = ((StringCallbackCoroutine) create((CoroutineScope) obj, (Continuation) p)).invokeSuspend(Unit.INSTANCE);
        return collection;
    }
}
