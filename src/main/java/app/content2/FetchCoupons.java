/*
 * Fetches the signed-in user's coupon list as a coroutine body and wraps the outcome in a Result.
 * create builds a fresh instance bound to the given continuation, and invoke runs it at once with
 * Unit. invokeSuspend does the network work: it fills SessionManager's token and validTime into
 * the coupons URL, downloads the response, and parses it as an array of CouponsBean.
 */
package app.content2;

import com.caldenor.network.Result;
import com.caldenor.network.beans.CouponsBean;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.bookcase.model.SessionManager;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class FetchCoupons extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchCoupons(continuation, 2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchCoupons) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows any failure carried in the resume value before any request is made.
        ResultKt.throwOnFailure(obj);
        BaseApi instanceOfType11 = ApiService.getInstanceOfType11();
        instanceOfType11.getClass();
        Result result = new Result();
        try {
            // The placeholders are swapped by plain text substitution, so a validTime of 3600
            // becomes validTime=3600 in the query string.
            String str = ("https://" + BaseApi.baseHost + "/api/mobile/retail/4.0/coupons?token={token}&validTime={validTime}").replace("{token}", SessionManager.token).replace("{validTime}", String.valueOf(SessionManager.validTime));
            String withRedirect = NetConnector.getWithRedirect(str, false);
            List list = instanceOfType11.jsonParser.parserArray(withRedirect, CouponsBean[].class);
            // A null parse result is reported as failure with no bean. If any step throws, the
            // Result is returned as constructed, with neither setter called.
            if (list != null) {
                result.setSuccess(true);
                result.setResultBean(list);
            } else {
                result.setSuccess(false);
                result.setResultBean(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public FetchCoupons(Continuation continuation, int i) {
        super(i, continuation);
    }
}
