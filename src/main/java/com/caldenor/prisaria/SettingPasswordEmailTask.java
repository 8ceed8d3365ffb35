/*
 * Asks the server, on a background thread, to e-mail the bookshelf password. The request carries
 * the encoded account name plus the session's validTime and token. The HTTP status decides which
 * toast onPostExecute shows.
 */
package com.caldenor.prisaria;

import android.os.AsyncTask;

import app.account2.LoginManager;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import encoding.Encoder;
import app.bookcase.model.SessionManager;
import app.support.ToastHelper;

public final class SettingPasswordEmailTask extends AsyncTask {

    public final SettingActivity activity;

    public SettingPasswordEmailTask(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ApiService api = ApiService.getInstanceOfType10();
        // Only the account name is encoded; validTime and token are appended to the URL as they
        // are stored.
        String encoded = Encoder.encode(LoginManager.getInstance().getAccountName());
        api.getClass();
        StringBuilder builder = new StringBuilder().append(new StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/3.0/bookshelf/password?password=").append(encoded).toString()).append("&validTime=");
        // The body is not read: TRUE only when the server answered 200, so a failed or refused
        // request shows the failure toast instead of the success one.
        NetConnector.getWithRedirect(new StringBuilder().append(builder.append(SessionManager.validTime).toString()).append("&token=")
                .append(SessionManager.token).toString(), false);
        return Boolean.valueOf(NetConnector.lastResponseCode == 200);
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute((Boolean) obj);
        SettingActivity settingActivity = this.activity;
        // Boolean.TRUE.equals treats a null result the same as false, so it shows the failure
        // message.
        ToastHelper.showToast(settingActivity.context, 4, settingActivity.getResources().getString(Boolean.TRUE.equals(obj) ? R.string.send_password_to_email_dia_success : R.string.failedToSentTryAgain));
    }
}
