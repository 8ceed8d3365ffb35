/*
 * Asks the view model's repository to clear its collection entries. invoke copies the lambda
 * through create and runs it at once, with no suspension point.
 */
package app.cart;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class ClearCartAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContentViewModel viewModel;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ClearCartAction(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ClearCartAction action = (ClearCartAction) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the resumed result carries a failure, it is rethrown before any work is done.
        ResultKt.throwOnFailure(result);
        // This runs on whatever thread dispatched the coroutine; an exception from the repository
        // is not caught here.
        this.viewModel.repository.clearCollections();
        return Unit.INSTANCE;
    }

    public ClearCartAction(ContentViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }
}
