/*
 * Coroutine body that fetches text for the signed-in user through ApiService.syncZiZiCourseList.
 * It returns that text as a String, or "" when there is no user name, the response is null or the
 * call throws.
 */
package app.network.tasks;

import app.account2.LoginManager;
import app.account2.UserSettings;
import app.network.api.ApiService;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class LoadFileContentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadFileContentCoroutine(continuation, 2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoadFileContentCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String data = "";
        // A failed resume value throws here, before the try, rather than giving an empty string.
        ResultKt.throwOnFailure(obj);
        try {
            UserSettings userSettings = LoginManager.getInstance().userState;
            String user = userSettings != null ? userSettings.userName : null;
            // A null or empty user name skips the request, leaving data empty.
            if (user != null && user.length() != 0) {
                ApiService.getInstanceOfType11();
                String response = ApiService.syncZiZiCourseList(user);
                if (response != null) {
                    data = response;
                }
            }
        } catch (Exception ignored) {
            // errors leave the result empty
        }
        return data;
    }

    public LoadFileContentCoroutine(Continuation continuation, int i) {
        super(i, continuation);
    }
}
