/*
 * Clickable text span in PubuLoginActivity that opens the privacy policy in WebviewActivity, picks
 * the URL through AppConfig build checks, and then posts a LoginLoadTask to the UI thread.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import app.work.AppConfig;
import com.caldenor.network.beans.sub.ActionData;

public final class PrivacyPolicySpan extends ClickableSpan {
    public final PubuLoginActivity activity;

    public PrivacyPolicySpan(PubuLoginActivity pubuLoginActivity) {
        this.activity = pubuLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        PubuLoginActivity pubuLoginActivity = activity;
        // The default resource URL is replaced by the first matching AppConfig check: one uses
        // another string resource, the other a fixed URL.
        String privacyUrl = pubuLoginActivity.getResources().getString(R.string.privacyUrl);
        if (AppConfig.isZizi()) {
            privacyUrl = pubuLoginActivity.getResources().getString(R.string.privacyUrlZizi);
        } else if (AppConfig.isEslite()) {
            privacyUrl = "https://www.bookstore.example/docs/privacy-policy";
        }
        Intent intent = new Intent();
        intent.setClass(pubuLoginActivity.appContext, WebviewActivity.class);
        ActionData actionData = new ActionData();
        actionData.setUrl(privacyUrl);
        // WebviewActivity receives the URL wrapped in an ActionData extra under the key
        // actionData.
        intent.putExtra("actionData", actionData);
        pubuLoginActivity.startActivity(intent);
        pubuLoginActivity.runOnUiThread(new LoginLoadTask(pubuLoginActivity, 1));
    }
}
