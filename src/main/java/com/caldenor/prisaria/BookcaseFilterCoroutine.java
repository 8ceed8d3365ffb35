/*
 * Coroutine body that refreshes the bookcase filter screen: when run, it calls the activity's
 * updateFrameVisibility and then updateOptionStates, in that order, and finishes with Unit. create
 * binds a new instance to the same activity for each launch, and invoke builds one and runs it
 * directly.
 */
package com.caldenor.prisaria;

import kotlinx.coroutines.CoroutineScope;

/**
 * 封裝 lambda 內的邏輯。
 */
public final class BookcaseFilterCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BookcaseFilterActivity activity;

    public BookcaseFilterCoroutine(BookcaseFilterActivity bookcaseFilterActivity, kotlin.coroutines.Continuation completion) {
        // Arity 2 matches the Function2 interface: the arguments are a scope and a continuation.
        super(2, completion);
        this.activity = bookcaseFilterActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new BookcaseFilterCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance and runs it at once, so the result is always kotlin.Unit.INSTANCE
        // and the call never suspends.
        BookcaseFilterCoroutine coroutine = (BookcaseFilterCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed incoming result is rethrown here, before the activity is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        BookcaseFilterActivity activity = this.activity;
        activity.updateFrameVisibility();
        activity.updateOptionStates();
        return kotlin.Unit.INSTANCE;
    }
}
