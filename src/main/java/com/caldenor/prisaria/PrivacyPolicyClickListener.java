/*
 * Opens the privacy policy in an in-app web view from the login screen. The brand picks both the
 * policy address and the viewer activity. Afterwards a LoginLoadTask with code 1 is run on the UI
 * thread.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.view.View;

import com.caldenor.network.beans.sub.ActionData;

import app.work.AppConfig;

public final class PrivacyPolicyClickListener implements View.OnClickListener {

    public final PubuLoginActivity activity;

    public PrivacyPolicyClickListener(PubuLoginActivity pubuLoginActivity) {
        this.activity = pubuLoginActivity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        PubuLoginActivity pubuLoginActivity = this.activity;
        // The default resource address is replaced by a separate resource for the secondary brand,
        // or by a fixed address for the partner brand. Because the secondary check comes first, it
        // decides the address if both brand checks were true.
        String url = pubuLoginActivity.getResources().getString(R.string.privacyUrl);
        if(AppConfig.isSecondaryBrand()) {
            url = pubuLoginActivity.getResources().getString(R.string.privacyUrlZizi);
        }
        else if(AppConfig.isPartnerBrand()) {
            url = "https://www.partner.example/docs/privacy-policy";
        }
        // The partner brand gets its own web view activity and every other brand gets
        // WebviewActivity; both receive the address inside an ActionData under "actionData".
        if(AppConfig.isPartnerBrand()) {
            Intent intent = new Intent();
            intent.setClass(pubuLoginActivity.appContext, EsliteWebviewActivity.class);
            ActionData actionData = new ActionData();
            actionData.setUrl(url);
            intent.putExtra("actionData", actionData);
            pubuLoginActivity.startActivity(intent);
        }
        else {
            Intent intent = new Intent();
            intent.setClass(pubuLoginActivity.appContext, WebviewActivity.class);
            ActionData actionData = new ActionData();
            actionData.setUrl(url);
            intent.putExtra("actionData", actionData);
            pubuLoginActivity.startActivity(intent);
        }
        // runOnUiThread runs the task immediately when called on the UI thread, as it is from this
        // click handler.
        pubuLoginActivity.runOnUiThread(new LoginLoadTask(pubuLoginActivity, 1));
    }
}
