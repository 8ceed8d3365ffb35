/*
 * Turns a tap on its span of text into a web screen showing a fixed terms page. The page is named
 * by an ActionData carried as an intent extra.
 */
package com.caldenor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caldenor.network.beans.sub.ActionData;
import com.caldenor.prisaria.WebviewActivity;

/**
 * Clickable span that opens the partner's terms of service in WebviewActivity, the companion of
 * PrivacyPolicySpan in the GT policy dialog.
 */
public final class UserAgreementSpan extends ClickableSpan {
    public final Activity activity;
    public final Context context;

    public UserAgreementSpan(Activity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View widget) {
        ActionData actionData = new ActionData();
        actionData.setUrl("https://www.partner.example/docs/service-rules");
        Intent intent = new Intent();
        // The stored context only supplies the package for the target class. The intent is started
        // from the stored activity.
        intent.setClass(this.context, WebviewActivity.class);
        intent.putExtra("actionData", actionData);
        this.activity.startActivity(intent);
    }
}
