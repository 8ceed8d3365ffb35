/*
 * Clickable span that opens the service terms in an in-app web view. The URL is the default terms
 * string, replaced by the secondary brand's own string or, for the store brand, by a fixed
 * address. The store brand opens EsliteWebviewActivity and all others open WebviewActivity, each
 * given the URL as an ActionData extra. After starting the page, it posts a LoginLoadTask with
 * code 1 to the UI thread.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caldenor.network.beans.sub.ActionData;

import app.work.AppConfig;

public final class TermsLinkSpan extends ClickableSpan {
    public final PubuLoginActivity activity;

    public TermsLinkSpan(PubuLoginActivity pubuLoginActivity) {
        this.activity = pubuLoginActivity;
    }

    @Override
    public final void onClick(View v) {
        String termsUrl = activity.getResources().getString(R.string.termsUrl);
        // The URL and the target activity are chosen by separate checks. If both brand flags were
        // true, the secondary-brand URL would open in the store web view.
        if (AppConfig.isSecondaryBrand()) {
            termsUrl = activity.getResources().getString(R.string.termsUrlZizi);
        } else if (AppConfig.isStoreBrand()) {
            termsUrl = "https://www.partner-store.example/docs/service-rules";
        }

        if (AppConfig.isStoreBrand()) {
            Intent intent = new Intent();
            intent.setClass(activity.appContext,
                    com.caldenor.prisaria.EsliteWebviewActivity.class);
            ActionData actionData = new ActionData();
            actionData.setUrl(termsUrl);
            intent.putExtra("actionData", actionData);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity.appContext,
                    com.caldenor.prisaria.WebviewActivity.class);
            ActionData actionData = new ActionData();
            actionData.setUrl(termsUrl);
            intent.putExtra("actionData", actionData);
            activity.startActivity(intent);
        }


        // This runs right after startActivity, on the UI thread, even though the click already
        // arrives there.
        activity.runOnUiThread(new LoginLoadTask(activity, 1));

    }
}
