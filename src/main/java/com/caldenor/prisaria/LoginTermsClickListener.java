/*
 * Handles a click on the terms link by opening the terms page in an in-app web view activity, with
 * the address passed inside an ActionData extra. Both the address and the target activity depend
 * on the app's brand flags. After the activity is started, a LoginLoadTask with code 1 is posted
 * to the UI thread.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.view.View;

import com.caldenor.network.beans.sub.ActionData;

import app.work.AppConfig;

public final class LoginTermsClickListener implements View.OnClickListener {
    public final PubuLoginActivity activity;

    @Override
    public final void onClick(View v) {
        PubuLoginActivity pl = this.activity;

        String loginUrl = pl.getResources().getString(R.string.termsUrl);

        // The default terms address is replaced by the alternate brand's own string resource, or
        // by a fixed address for the bookstore brand.
        if (AppConfig.isAlternateBrand())
            loginUrl = pl.getResources().getString(R.string.termsUrlZizi);
        else if (AppConfig.isBookstoreBrand())
            loginUrl = "https://www.bookshop.example/docs/service-rules";

        // The bookstore brand opens its own web view activity, and every other brand uses
        // WebviewActivity.
        if (AppConfig.isBookstoreBrand()) {
            Intent intent = new Intent();
            intent.setClass(pl.appContext, EsliteWebviewActivity.class);
            ActionData actionData = new ActionData();
            actionData.setUrl(loginUrl);
            intent.putExtra("actionData", actionData);
            pl.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(pl.appContext, WebviewActivity.class);
            ActionData actionData = new ActionData();
            actionData.setUrl(loginUrl);

            intent.putExtra("actionData", actionData);
            pl.startActivity(intent);
        }

        // This runs after startActivity in either branch.
        pl.runOnUiThread(new LoginLoadTask(pl, 1));
    }
    public LoginTermsClickListener(PubuLoginActivity pubuLoginActivity) {
        this.activity = pubuLoginActivity;
    }
}
