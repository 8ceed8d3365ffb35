/*
 * Logs the user in with a contract id in the background after a cancel-subscription click, then
 * reports the result on the main thread. doInBackground fetches the contract id, stores it as the
 * account id in the session and login info, and logs in with the login info's label and token,
 * returning the status code. onPostExecute dismisses the loading dialog shown by the click
 * listener. It then shows a use-SIM alert or announces the login and opens the subscribe screen.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.os.AsyncTask;

import app.account2.LoginManager;
import app.bookdetail.ui.AccountSession;
import app.log.DebugUtils;
import app.network.api.ApiService;
import app.support.DialogHelper;
import app.support.PermissionChecker;
import app.support.ToastHelper;

public final class ViboLoginTask extends AsyncTask {
   public final ViboCancelClickListener owner;

   public ViboLoginTask(ViboCancelClickListener owner) {
      this.owner = owner;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      Void[] voids = (Void[]) params;
      String contractId = ApiService.getInstanceOfType16().getContractId();
      AccountSession session = AccountSession.getInstance();
      ViboCancelClickListener owner = this.owner;
      session.setAccountId(owner.activity, contractId);
      "OnClickTstarLogin  contractId = ".concat(contractId);
      DebugUtils.ensureReady();
      LoginManager.getInstance().loginInfo.setAccount(owner.activity.self, contractId);
      String account = LoginManager.getInstance().loginInfo.displayLabel;
      String password = LoginManager.getInstance().loginInfo.accountToken;
      // The int status is boxed as the task result and read back as an Integer in onPostExecute.
      int result = LoginManager.getInstance().loginConfig.loginWithCredentials(account, password, 7, "", false);
      DebugUtils.ensureReady();
      return result;
   }

   @Override
   public final void onPostExecute(Object result) {
      int status = (Integer) result;
      ViboCancelClickListener owner = this.owner;
      // 0 and 4 count as a successful login
      if (status != 0 && status != 4) {
         owner.activity.loadingDialog.dismissDialog();
         DialogHelper dialogHelper = DialogHelper.getInstance();
         ViboCancelSubscribeActivity activity = owner.activity;
         dialogHelper.showAlert(activity.self, activity.getResources().getString(R.string.app_name),
               activity.getResources().getString(R.string.plz_use_sim), activity.getResources().getString(R.string.OK), null,
               null, null, true);
      } else {
         owner.activity.loadingDialog.dismissDialog();
         ViboCancelSubscribeActivity activity = owner.activity;
         ToastHelper.showToast(activity.self, 10, activity.getResources().getString(R.string.loingsuccess));
         // The member state change is announced and the session refreshed before leaving this
         // screen.
         Intent stateChange = new Intent("action_member_state_change");
         // Setting the package keeps the member state broadcast inside this app.
         stateChange.setPackage(activity.getPackageName());
         activity.sendBroadcast(stateChange);
         // Login data is refreshed asynchronously, so the subscribe screen may open before the
         // refresh ends.
         LoginManager.getInstance().loginConfig.refreshAllAsync();
         Intent intent;
         // The Subscribe extra is false only when channel "1" is valid and the area type contains
         // vibo in any letter case; otherwise it is true.
         if (PermissionChecker.isChannelValid("1") && PermissionChecker.getAreaType().toLowerCase().contains("vibo")) {
            intent = new Intent(activity.self, ViboSubscribeActivity.class);
            intent.putExtra("Subscribe", false);
            // Both branches open the subscribe screen from self with request code 1000 and then
            // finish this screen.
            activity.self.startActivityForResult(intent, 1000);
            activity.finish();
         } else {
            intent = new Intent(activity.self, ViboSubscribeActivity.class);
            intent.putExtra("Subscribe", true);
            activity.self.startActivityForResult(intent, 1000);
            activity.finish();
         }
      }

   }
}
