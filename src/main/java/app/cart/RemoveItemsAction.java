/*
 * Hands a list of product ids to the view model's repository through its insertCollectionItems
 * method. invoke copies the lambda via create and runs it immediately, without suspending.
 */
package app.cart;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class RemoveItemsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContentViewModel viewModel;
    /**
     * This raw list is passed to the repository as is; this class neither reads nor copies its
     * elements.
     */
    public final List productIds;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Copies share the same list reference, so the copy sees any later changes the caller
        // makes to it.
        return new RemoveItemsAction(this.viewModel, this.productIds, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RemoveItemsAction action = (RemoveItemsAction) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.viewModel.repository.insertCollectionItems(this.productIds);
        return Unit.INSTANCE;
    }

    public RemoveItemsAction(ContentViewModel viewModel, List productIds, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.productIds = productIds;
    }
}
