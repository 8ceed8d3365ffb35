/*
 * Coroutine body that fetches the bookcase element list, parses the JSON into a BookcaseListBean
 * and wraps it in a network Result. invoke builds a fresh instance through create and then runs
 * invokeSuspend with Unit. Nothing in invokeSuspend suspends, so each call finishes in one pass.
 */
package app.network.tasks;

import com.caldenor.network.Result;
import com.caldenor.network.beans.BookcaseListBean;

import app.network.api.ApiService;
import app.network.api.BaseApi;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class LoadBookcaseListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadBookcaseListCoroutine(continuation, 2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoadBookcaseListCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Result result;
        // A failed kotlin.Result as resume value is rethrown here, outside the try, so it does not
        // become an error Result.
        ResultKt.throwOnFailure(obj);
        try {
            BaseApi apiInstance = ApiService.getInstanceOfType11();
            Result result2 = new Result();
            String raw = ApiService.getElementList((String) null);
            // A null parse result gives success false with no error message set, unlike the
            // exception path below.
            BookcaseListBean bean = apiInstance.jsonParser.parser(raw, BookcaseListBean.class);
            if (bean != null) {
                result2.setSuccess(true);
                result2.setResultBean(bean);
            } else {
                result2.setSuccess(false);
                result2.setResultBean(null);
            }
            result = result2;
        } catch (Exception e) {
            String errMsg = e.toString();
            result = new Result();
            result.setSuccess(false);
            result.setErrorMsg(errMsg);
        }
        return result;
    }

    /**
     * The int is the SuspendLambda arity; create always passes 2, matching Function2.
     */
    public LoadBookcaseListCoroutine(Continuation continuation, int i) {
        super(i, continuation);
    }
}
