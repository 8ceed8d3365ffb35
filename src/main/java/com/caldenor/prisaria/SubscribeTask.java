/*
 * Signs in the product screen's user in the background with a contract id. It fetches the id,
 * stores it on the account session and the login info, and then logs in with the account label and
 * token read back from that login info. On the main thread, a result code of 0 or 4 shows a
 * success toast, refreshes the session, broadcasts a member-state change and opens a subscribe
 * screen. Any other code shows an alert.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.os.AsyncTask;

import app.account2.LoginManager;
import app.bookdetail.ui.AccountSession;
import app.log.DebugUtils;
import app.network.api.ApiService;
import app.support.PermissionChecker;
import app.support.DialogHelper;
import app.support.ToastHelper;

public final class SubscribeTask extends AsyncTask {
  @Override
  public final Object doInBackground(Object[] args) {
    Void[] params = (Void[]) args;
    ApiService.getInstanceOfType16();
    String contractId = ApiService.getContractId();
    // The id is stored on the session first and then on the login info, because the label and
    // token read below come from that login info.
    AccountSession.getInstance().setAccountId(clickListener.activity, contractId);
    DebugUtils.ensureReady();
    LoginManager.getInstance().loginInfo.setAccount(clickListener.activity.self, contractId);
    String account = LoginManager.getInstance().loginInfo.displayLabel;
    String pwd = LoginManager.getInstance().loginInfo.accountToken;

    // The login runs with type 7 on the background thread, and its integer code becomes the result
    // handed to onPostExecute.
    int loginResult = LoginManager.getInstance().loginConfig.loginWithCredentials(account,pwd, 7, "", false);

    DebugUtils.ensureReady();
    return Integer.valueOf(loginResult);
  }

  @Override
  public final void onPostExecute(Object result) {
    int loginResultCode = (Integer)result;
    ViboProductActivity activity = clickListener.activity;

    // Both branches close the loading dialog that ProductLoginClick showed before starting this
    // task.
    if(loginResultCode == 0 || loginResultCode == 4) {
      clickListener.activity.loadingDialog.dismissDialog();
      ToastHelper.showToast(activity.self, 10, activity.getResources().getString(R.string.loingsuccess));
      // The session is refreshed, then the app's receivers hear of the member state change.
      LoginManager.getInstance().loginConfig.refreshAllAsync();
      Intent stateChange = new Intent("action_member_state_change");
      // Setting the package limits delivery to receivers inside this app.
      stateChange.setPackage(activity.getPackageName());
      activity.sendBroadcast(stateChange);
      // Channel "1" together with an area type containing "vibo" opens the cancel-subscribe
      // screen, and anything else opens the subscribe screen. Both carry Subscribe=true, use
      // request code 1000 and then close the product screen.
      if(PermissionChecker.isChannelValid("1") && PermissionChecker.getAreaType().toLowerCase().contains("vibo")) {
        Intent intent = new Intent(activity.self, ViboCancelSubscribeActivity.class);
        intent.putExtra("Subscribe", true);
        activity.self.startActivityForResult(intent, 1000);
        activity.finish();
      } else {
        Intent intent = new Intent(activity.self, ViboSubscribeActivity.class);
        intent.putExtra("Subscribe", true);
        activity.self.startActivityForResult(intent, 1000);
        activity.finish();
      }
    } else {

      clickListener.activity.loadingDialog.dismissDialog();
      // Any other code shows the plz_use_sim text in an alert titled with the app name.
      DialogHelper.getInstance().showAlert(activity.self, activity.getResources().getString(R.string.app_name), activity.getResources().getString(R.string.plz_use_sim), activity.getResources().getString(R.string.OK), null, null, null, true);

    }
  }

  public final ProductLoginClick clickListener;

  public SubscribeTask(ProductLoginClick clickListener) {
    super();
    this.clickListener = clickListener;
  }

}
