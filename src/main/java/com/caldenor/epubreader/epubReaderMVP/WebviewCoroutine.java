/*
 * A suspend block that, when run in a coroutine, reports a stored boolean to a BookDetailCallback
 * and completes with Unit without ever suspending.
 */
package com.caldenor.epubreader.epubReaderMVP;

import com.caldenor.prisaria.BookDetailCallback;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WebviewCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final BookDetailCallback bookManager;
    public final boolean flag;

    public WebviewCoroutine(BookDetailCallback mBookDetailListener, boolean isLazyLoading, Continuation completion) {
        super(2, completion);
        this.bookManager = mBookDetailListener;
        this.flag = isLazyLoading;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a new instance with the same listener and flag, so one object can be
        // started more than once.
        return new WebviewCoroutine(bookManager, flag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope is only cast and otherwise unused; the body runs once with Unit as its input.
        return ((WebviewCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the resumed value carries a failure, it is rethrown here, before the callback runs.
        kotlin.ResultKt.throwOnFailure(obj);

        bookManager.onResult(flag);

        return Unit.INSTANCE;
    }
}
