package holders;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.internal.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.TaggedHolder;

/**
 * Takes the user info fetched with the access token of a token login: its id completes the login
 * through the handler; a failure ends the login with an error result. The handler, the request
 * and the login client are package-private in facebook-login, so they are reached through
 * TaggedHolder's helpers.
 */
public final class DocumentHolder implements Utility.GraphMeRequestWithCacheCallback {
    public final Object handler;
    public final Bundle result;
    public final Object request;
    public final int kind;

    public DocumentHolder(Object handler, Bundle result, Object request, int kind) {
        this.handler = handler;
        this.result = result;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void onSuccess(JSONObject userInfo) {
        try {
            result.putString("com.facebook.platform.extra.USER_ID", userInfo.getString("id"));
        } catch (JSONException e) {
            onFailure(new FacebookException("Caught exception", e));
            return;
        }
        Class requestClass = TaggedHolder.loginClass("com.facebook.login.LoginClient$Request");
        TaggedHolder.callLogin(handler, "com.facebook.login.GetTokenLoginMethodHandler", "onComplete", new Class[]{requestClass, Bundle.class}, request, result);
    }

    @Override
    public void onFailure(FacebookException error) {
        Object loginClient = TaggedHolder.getLoginField(handler, "com.facebook.login.LoginMethodHandler", "loginClient");
        Object pendingRequest = TaggedHolder.callLogin(loginClient, "com.facebook.login.LoginClient", "getPendingRequest", new Class[0]);
        Class requestClass = TaggedHolder.loginClass("com.facebook.login.LoginClient$Request");
        Object errorResult = TaggedHolder.callLogin(null, "com.facebook.login.LoginClient$Result", "createErrorResult",
                new Class[]{requestClass, String.class, String.class}, pendingRequest, "Caught exception", error == null ? null : error.getMessage());
        TaggedHolder.callLogin(loginClient, "com.facebook.login.LoginClient", "complete",
                new Class[]{TaggedHolder.loginClass("com.facebook.login.LoginClient$Result")}, errorResult);
    }
}
