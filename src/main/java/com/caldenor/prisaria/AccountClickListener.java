/*
 * Handles a tap on the account row of the settings screen and picks one of three outcomes in
 * order. A signed-out user is sent to LoginActivity, a signed-in user with network gets a coupon
 * entry dialog, and a signed-in user without network gets a toast. The login test comes first, so
 * an offline signed-out user still reaches the login screen.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.account2.LoginManager;
import app.download.BookDownloader;
import app.support.ToastHelper;
import com.caldenor.view.CommonDialogBuilder;

public final class AccountClickListener implements View.OnClickListener {

    /**
     * Set each time the coupon dialog is created and shown. It is null until the first open and is
     * replaced on each later open.
     */
    public AlertDialog dialog;

    public final SettingActivity activity;


    public AccountClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int loginMode;
        if(!LoginManager.getInstance().isLoggedIn(activity.context)) {
            Intent loginIntent = new Intent();

            Context targetContext = activity.context;
            loginMode = LoginActivity.loginDefaultZero;
            loginIntent.setClass(targetContext, LoginActivity.class);
            // The login result comes back under request code 101.
            activity.startActivityForResult(loginIntent, 101);
        }
        else if(BookDownloader.getInstance().isNetworkConnected(activity.context)) {
            CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(activity.context);
            View dialogLayout = activity.inflater.inflate(R.layout.serical_input_dialog, null);
            EditText etBookSerical = (EditText) dialogLayout.findViewById(R.id.editSerical);

            dialogBuilder.showTitle(activity.getString(R.string.EnterCoupon));
            dialogBuilder.addContent(dialogLayout);

            String cancelText = activity.getResources().getString(R.string.Cancel);
            dialogBuilder.showCancelButton(
                    cancelText, new androidx.appcompat.app.d_2(this, 24));

            String okText = activity.getResources().getString(R.string.OK);
            dialogBuilder.showOkButton(okText, new CouponSubmitClickListener(this, etBookSerical));

            dialog = dialogBuilder.create();
            dialog.show();
        }
        else {
            Context nowfContext = activity.context;
            String error = activity.getResources().getString(R.string.nonetwork1);
            ToastHelper.showToast(nowfContext, 4, error);
        }
    }
}
