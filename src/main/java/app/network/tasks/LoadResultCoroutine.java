/*
 * Coroutine body that loads the bookcase from the type-2 API instance. It returns that Result
 * unchanged, or a failed Result whose errorMsg is the exception's toString.
 */
package app.network.tasks;

import com.caldenor.network.Result;

import app.network.api.ApiService;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class LoadResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadResultCoroutine(continuation, 2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoadResultCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Result result;
        // A failed resume value is rethrown before the try.
        ResultKt.throwOnFailure(obj);
        try {
            result = ApiService.getInstanceOfType2().getBookcase();
        } catch (Exception e) {
            String errMsg = e.toString();
            result = new Result();
            result.setSuccess(false);
            result.setErrorMsg(errMsg);
        }
        return result;
    }

    public LoadResultCoroutine(Continuation continuation, int i) {
        super(i, continuation);
    }
}
