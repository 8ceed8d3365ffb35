/*
 * Handles the settings logout row. The network check runs before anything else, so without network
 * even a signed-out user sees only a toast. Signed-out users go to LoginActivity under request
 * code 9090. Signed-in users get a confirm dialog whose OK and Cancel buttons both use
 * SettingDialogClickListener, with modes 0 and 1.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.account2.LoginManager;
import app.download.BookDownloader;
import app.support.ToastHelper;
import com.caldenor.view.CommonDialogBuilder;

public final class LogoutClickListener implements View.OnClickListener {

    /**
     * Set to the dialog returned by show(). It is null before the first open and is replaced on
     * each later open.
     */
    public AlertDialog dialog;

    public final SettingActivity activity;


    public LogoutClickListener (SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if(!BookDownloader.getInstance().isNetworkConnected(activity.context)) {
            ToastHelper.showToast(activity.context, 4, activity.getResources().getString(R.string.nonetwork1));
            return;
        }
        if(!LoginManager.getInstance().isLoggedIn(activity.context)) {

            Intent intent = new Intent();
            Context context = activity.context;
            int token = LoginActivity.loginDefaultZero;

            intent.setClass(context, LoginActivity.class);
            // The login result comes back under request code 9090, which is distinct from the 101
            // that the account row uses.
            activity.startActivityForResult(intent, 9090);
        }
        else {

            SharedPreferences pref = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);

            pref.getString("LoginType", "");
            String title = activity.getResources().getString(R.string.SettingViewLogoutTitle);
            String message = activity.getResources().getString(R.string.SettingViewLogoutMessage);
            CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(activity.context);

            dialogBuilder.showTitle(title);
            dialogBuilder.showMessage(message);
            String confirmText = activity.getResources().getString(R.string.OK);
            // The two buttons get the same owner and differ only in mode: 0 for OK and 1 for
            // Cancel.
            dialogBuilder.showOkButton(confirmText, new SettingDialogClickListener(this, 0));
            String cancelText = activity.getResources().getString(R.string.Cancel);
            dialogBuilder.showCancelButton(cancelText, new SettingDialogClickListener(this, 1));

           dialog = dialogBuilder.show();
        }

    }
}
