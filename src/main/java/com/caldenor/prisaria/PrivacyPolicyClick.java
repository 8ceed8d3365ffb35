/*
 * Opens the privacy policy in an in-app web view. The app edition decides both the address and
 * which web view activity shows it. The address travels inside an ActionData extra named
 * actionData.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.view.View;

import com.caldenor.network.beans.sub.ActionData;

import app.work.AppConfig;

public final class PrivacyPolicyClick implements View.OnClickListener {

    public final SettingActivity activity;

    public PrivacyPolicyClick(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingActivity activity = this.activity;
        String url = activity.getResources().getString(R.string.privacyUrl);

        // The alt edition uses its own string resource, the partner edition uses a fixed web
        // address, and any other edition keeps the default privacyUrl resource.
        if (AppConfig.isAltEdition()) {
            url = activity.getResources().getString(R.string.privacyUrlZizi);
        } else if (AppConfig.isPartnerEdition()) {
            url = "https://www.partner.example/docs/privacy-policy";
        }

        // The partner edition opens a separate web view activity; every other edition opens
        // WebviewActivity with the same kind of extra.
        if (AppConfig.isPartnerEdition()) {
            Intent intent = new Intent();
            intent.setClass(activity.context, EsliteWebviewActivity.class);
            ActionData data = new ActionData();
            data.setUrl(url);
            intent.putExtra("actionData", data);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity.context, WebviewActivity.class);
            ActionData data = new ActionData();
            data.setUrl(url);
            intent.putExtra("actionData", data);
            activity.startActivity(intent);
        }
    }
}
