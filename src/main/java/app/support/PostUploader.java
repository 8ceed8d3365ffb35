package app.support;

import app.network.api.BaseApi;
import app.network.api.NetConnector;

import java.util.HashMap;

/**
 * Sends an account-link request for a user to the app's server and returns the text it answers,
 * which PolicyClickListener shows as a toast.
 */
public final class PostUploader {
    private PostUploader() {
    }

    public static String postLossLink(String userId, String userKey, String message) {
        String url = "https://" + BaseApi.baseHost + "/api/mobile/prisaria/3.0/accountLink";
        HashMap params = new HashMap();
        params.put("userId", userId);
        params.put("userKey", userKey);
        params.put("message", message);
        return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
    }
}
