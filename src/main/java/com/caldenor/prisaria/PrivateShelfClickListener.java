/*
 * Starts recovery of the private shelf password from the settings screen. With no password stored
 * for the current account, a toast says so. With a password but no network, a no-network toast
 * shows. Otherwise a confirm dialog with OK and Cancel opens and is kept as the activity's loading
 * alert.
 */
package com.caldenor.prisaria;

import android.view.View;

import app.download.BookDownloader;
import app.account2.LoginManager;
import app.storage.LocalStore;
import app.support.ToastHelper;
import com.caldenor.view.CommonDialogBuilder;

public final class PrivateShelfClickListener implements View.OnClickListener {
   public final SettingActivity activity;

   public PrivateShelfClickListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      String shelfPassword = LocalStore.getShelfPassword(LoginManager.getInstance().getAccountName());
      SettingActivity settingActivity = this.activity;
      CommonDialogBuilder dialogBuilder;
      // An empty stored password means no private shelf password is set for this account.
      if (!shelfPassword.equals("")) {
         settingActivity.getClass();
         if (!BookDownloader.getInstance().isNetworkConnected(settingActivity.context)) {
            ToastHelper.showToast(settingActivity.context, 4, settingActivity.getResources().getString(R.string.nonetwork1));
         } else {
            dialogBuilder = new CommonDialogBuilder(settingActivity.context);
            dialogBuilder.showTitle(settingActivity.getString(R.string.RetrievePrivateShelfPasswordAlertTitle));
            dialogBuilder.showMessage(settingActivity.getString(R.string.RetrievePrivateShelfPasswordAlertMessage));
            // Both buttons use ActionClickListener2, and the kinds 23 and 24 choose which action
            // each one runs.
            dialogBuilder.showOkButton(settingActivity.getString(R.string.OK), new ActionClickListener2(settingActivity, 23));
            dialogBuilder.showCancelButton(settingActivity.getString(R.string.Cancel), new ActionClickListener2(settingActivity, 24));
            settingActivity.loadingAlert = dialogBuilder.show();
         }
      } else {
         ToastHelper.showToast(settingActivity.context, 20, settingActivity.getString(R.string.RetrievePrivateShelfPasswordAlertNoPassword));
      }

   }
}
