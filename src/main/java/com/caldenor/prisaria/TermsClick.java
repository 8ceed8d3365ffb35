/*
 * Click handler that opens the terms page in an in-app web view. The URL comes from the termsUrl
 * string resource, from termsUrlZizi under AppConfig.isZizi(), or from a fixed address under
 * AppConfig.isEslite(). The URL is wrapped in an ActionData and passed under the actionData extra:
 * EsliteWebviewActivity is started when isEslite() is true, and WebviewActivity otherwise.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.view.View;

import app.work.AppConfig;
import com.caldenor.network.beans.sub.ActionData;

public final class TermsClick implements View.OnClickListener {
    public final SettingActivity activity;

    public TermsClick(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ActionData actionData;
        String string = this.activity.getResources().getString(R.string.termsUrl);
        // isZizi is checked first; if both flags were true, the termsUrlZizi address would be kept
        // but still opened in EsliteWebviewActivity, because the second isEslite check stands on
        // its own.
        if (AppConfig.isZizi()) {
            string = this.activity.getResources().getString(R.string.termsUrlZizi);
        } else if (AppConfig.isEslite()) {
            string = "https://www.bookstore.example/docs/service-rules";
        }
        if (AppConfig.isEslite()) {
            Intent intent = new Intent();
            intent.setClass(this.activity.context, EsliteWebviewActivity.class);
            actionData = new ActionData();
            actionData.setUrl(string);
            intent.putExtra("actionData", actionData);
            this.activity.startActivity(intent);
            return;
        }
        Intent intent2 = new Intent();
        intent2.setClass(this.activity.context, WebviewActivity.class);
        actionData = new ActionData();
        actionData.setUrl(string);
        intent2.putExtra("actionData", actionData);
        this.activity.startActivity(intent2);
    }
}
