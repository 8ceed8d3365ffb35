/*
 * Coroutine body that tells the presenter's view that opening the book failed. create builds a
 * fresh copy bound to a new continuation. invoke calls create and then runs the body on that copy
 * at once with Unit, and the result is Unit because the body never suspends.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class LoadContentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EPubReaderPresenter presenter;

    public LoadContentCoroutine(EPubReaderPresenter presenter, Continuation completion) {
        super(2, completion);
        this.presenter = presenter;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@Nullable Object obj) {
        // If the resumed value holds a failure, it is rethrown here and handleOpenBookFailure is
        // not called.
        ResultKt.throwOnFailure(obj);
        EPubReaderActivity presenterView = this.presenter.getView();
        presenterView.handleOpenBookFailure();
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final Continuation create(@Nullable Object obj, @NotNull Continuation completion) {
        // Only the presenter is carried over; the first argument is ignored.
        LoadContentCoroutine loadContentCoroutine = new LoadContentCoroutine(this.presenter, completion);
        return loadContentCoroutine;
    }

    @Override
    @Nullable
    public final Object invoke(@Nullable Object obj, @NotNull Object p) {
        Object collection = ((LoadContentCoroutine) create((CoroutineScope) obj, (Continuation) p)).invokeSuspend(Unit.INSTANCE);
        return collection;
    }
}
