/*
 * Handles the send button of the bug report screen. An address that fails TextHelper.isValidEmail
 * gets a short toast and stops there. Otherwise the click either asks for a permission or, when
 * PermissionChecker reports it is already held, calls sendReportMail on the activity.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.analytics2.AppTitleHelper;
import app.analytics2.PermissionChecker;
import app.support.TextHelper;

public final class BugReportClickListener implements View.OnClickListener {
    public final BugReportActivity activity;

    public BugReportClickListener(BugReportActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        BugReportActivity activity = this.activity;
        // The address is read from editEmailContent on every click, so a corrected entry is
        // checked fresh each time.
        if (!TextHelper.isValidEmail(activity.editEmailContent.getText().toString())) {
            Context context = activity.context;
            Toast.makeText(context, context.getResources().getString(R.string.forgotpassword_dialog_format_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Without the permission no mail is sent on this click; the user has to click again once
        // it is granted.
        if (!PermissionChecker.hasPermission(activity)) {
            AppTitleHelper.getInstance().getClass();
            if (PermissionChecker.requestPermission(activity, AppTitleHelper.getAppName(activity, R.string.allowPubuStorage))) {
                AppTitleHelper.getInstance().getClass();
                AppTitleHelper.getAppName(activity, R.string.allowPubuErrorLog);
            }
        } else {
            activity.sendReportMail();
        }
    }
}
