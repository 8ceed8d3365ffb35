package app.network.tasks;

import com.caldenor.network.Result;

import app.account2.LoginManager;
import app.account2.UserSettings;
import app.network.api.ApiService;

import h2.a_2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import rj.h_2;

import kotlin.jvm.functions.Function2;

/**
 * Fetches the loan list for the logged-in user's library.
 */
public final class LoadCurrentBookResultCoroutine extends h_2 implements Function2 {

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
        a_2.q(obj);
        try {
            UserSettings userState = LoginManager.getInstance().userState;
            // Without user state the request is made with a null library id.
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

    public LoadCurrentBookResultCoroutine(Continuation continuation, int i) {
        super(continuation, i);
    }
}
