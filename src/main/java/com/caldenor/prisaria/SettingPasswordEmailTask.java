package com.caldenor.prisaria;

import android.os.AsyncTask;

import app.account2.LoginManager;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import encoding.Encoder;
import app.bookcase.model.SessionManager;
import app.support.ToastHelper;

/**
 * Asks the bookshelf API to mail the password to the signed-in account. The account name is
 * encoded before it goes into the query string.
 */
public final class SettingPasswordEmailTask extends AsyncTask {

    public final SettingActivity activity;

    public SettingPasswordEmailTask(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ApiService api = ApiService.getBookshelfInstance();
        String encoded = Encoder.encode(LoginManager.getInstance().getAccountName());
        api.getClass();
        StringBuilder builder = org.jsoup.parser.b_2.q(android.support.v4.media.b_2.s(new StringBuilder("https://"),
                BaseApi.baseHost, "/api/mobile/3.0/bookshelf/password?password=", encoded), "&validTime=");
        // The response is not read and TRUE is always returned, so onPostExecute always shows the
        // success toast.
        NetConnector.getWithRedirect(org.jsoup.parser.b_2.q(org.jsoup.parser.b_2.j(SessionManager.validTime, builder), "&token=")
                .append(SessionManager.token).toString(), false);
        return Boolean.TRUE;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute((Boolean) obj);
        SettingActivity settingActivity = this.activity;
        ToastHelper.showToast(settingActivity.context, 4, settingActivity.getResources().getString(R.string.send_password_to_email_dia_success));
    }
}
