/*
 * Coroutine body that asks the API for the loan list of the signed-in user's library. It returns
 * the service's Result unchanged, or a failed Result carrying the exception text. The work
 * completes inside invokeSuspend without suspending.
 */
package app.network.tasks;

import com.caldenor.network.Result;

import app.account2.LoginManager;
import app.account2.UserSettings;
import app.network.api.ApiService;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class LoadCurrentBookResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadCurrentBookResultCoroutine(continuation, 2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoadCurrentBookResultCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Result result;
        // A failed resume value throws here, before the try, instead of producing an error Result.
        ResultKt.throwOnFailure(obj);
        try {
            UserSettings userState = LoginManager.getInstance().userState;
            // With no user state the library id is null, and getLoanList is still called with
            // null.
            String libraryId = userState != null ? userState.libraryId : null;
            result = ApiService.getInstanceOfType8().getLoanList(libraryId);
        } catch (Exception e) {
            String errMsg = e.toString();
            result = new Result();
            result.setSuccess(false);
            result.setErrorMsg(errMsg);
        }
        return result;
    }

    /**
     * The int is the SuspendLambda arity; create passes 2, matching Function2.
     */
    public LoadCurrentBookResultCoroutine(Continuation continuation, int i) {
        super(i, continuation);
    }
}
