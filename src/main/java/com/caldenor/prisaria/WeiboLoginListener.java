/*
 * Receives the Weibo SDK's login result for the login activity. On completion the token is kept on
 * the activity; a valid session is saved, and its access token and uid go to two background tasks,
 * each on its own single-thread executor. An error is logged with its message and reported in a
 * ServerError alert, and a cancel does nothing.
 */
package com.caldenor.prisaria;

import app.log.DebugUtils;
import app.support.DialogHelper;

import com.facebook.share.internal.i_2;
import com.facebook.share.internal.WeiboTokenTask;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WeiboLoginListener implements WbAuthListener {

    public final PubuLoginActivity activity;

    public WeiboLoginListener(PubuLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(final Oauth2AccessToken accessToken) {
        activity.mWBToken = accessToken;
        // An invalid session leaves the token stored on the activity but starts no task.
        if (activity.mWBToken.isSessionValid()) {
            AccessTokenHelper.writeAccessToken(activity, activity.mWBToken);

            final String weiboToken = activity.mWBToken.getAccessToken();
            final String weiboUid = activity.mWBToken.getUid();
            ExecutorService recordWeiboAccessTokenService = Executors.newSingleThreadExecutor();
            recordWeiboAccessTokenService.submit(new WeiboTokenTask(1, weiboToken, weiboUid));
            recordWeiboAccessTokenService.shutdown();
            ExecutorService weiboLoginService = Executors.newSingleThreadExecutor();
            weiboLoginService.submit(new i_2(8, this, weiboToken, weiboUid, false));
            weiboLoginService.shutdown();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError errorMessage) {
        // The SDK's error text goes only to the uploaded log; the alert always shows the generic
        // ServerError message.
        String msg = "weibo log in onFailure " + errorMessage.errorMessage;
        DebugUtils.uploadInBackground(activity, "user", msg);
        DialogHelper.getInstance().showAlert(activity,
                activity.getResources().getString(R.string.app_name),
                activity.getResources().getString(R.string.ServerError),
                activity.getResources().getString(R.string.OK),
                null,
                null, null, true);
    }
}
