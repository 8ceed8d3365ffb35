/*
 * Handles the login tap on the product screen and picks one of several paths. If the carrier is
 * not allowed, it only shows a warning. Otherwise a user whose type name is not the fixed one gets
 * the product sync (when a source name is set), the subscribe task, or a prompt that closes the
 * screen. Users of that fixed type go to the carrier login task instead. The background tasks take
 * this listener or the activity and reach the screen's loading dialog through it.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.View;

import app.account2.LoginManager;
import app.bookcase.model.DeviceUtils;
import app.bookcase.model.SessionManager;
import app.bookdetail.ui.AccountSession;
import app.log.DebugUtils;
import app.support.AccountLinker;
import app.support.ToastHelper;
import tasks.CarrierLoginTask;
import app.util3.AppUtils;

public final class ProductLoginClick implements View.OnClickListener {
  @Override
  public final void onClick(View v) {
      // The debug flag is read in this branch, but only the warning is shown.
      if(!AccountSession.getInstance().isCarrierAllowed(activity.self)) {
        boolean debug = SessionManager.debugMode;
        AccountSession.getInstance().show3gWarning(activity.self);
      } else {
        // The user's type is turned into its name so it can be compared with the fixed name.
        String status = org.jsoup.parser.LoginTypes.nameOf(LoginManager.getInstance().userState.userType);
        String statusName = "TANWAN_STAR";
        if(!status.equals(statusName)) {
          // A non-empty source name runs the product sync instead. If the pool throws, a new
          // task is run with execute.
          if(!AppUtils.sourceName.equals("")) {
            AsyncTask syncTask = new ProductSyncTask(activity);
            Void[] params = new Void[0];

              try {
                  syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                  return;
              } catch (Exception e) {
                  e.printStackTrace();
                  new ProductSyncTask(activity).execute(new Void[0]);
              }
              return;
          }

          // For a user who is not logged in, this reads the mobile network code and connectivity.
          // The subscribe task starts only when the code equals 89 and a network is connected; in
          // every other case the tap does nothing.
          if(!LoginManager.getInstance().isLoggedIn(activity.self)) {
            AccountLinker loginInfo = LoginManager.getInstance().loginInfo;
            Context context = activity.self;
            loginInfo.getClass();
            int networkCode = DeviceUtils.getMobileNetworkCode(context);
              ((TelephonyManager) context.getSystemService("phone")).getNetworkOperatorName();
              boolean connected = DeviceUtils.isNetworkConnected(context);
            DebugUtils.ensureLoaded();
            DebugUtils.ensureLoaded();


            if(networkCode == 89) {
              if(connected) {
                activity.loadingDialog.showDialog();
                // SubscribeTask reaches the activity through this listener and closes the loading
                // dialog shown just above.
                AsyncTask subscribeTask = new SubscribeTask(this);

                subscribeTask.execute(new Void[]{null, null, null});
                return;
              }
            }
          } else {
            // A user who is already logged in here gets the plz_use_sim toast, and the product
            // screen closes.
            ToastHelper.showToast(activity.self, 20, activity.getResources().getString(R.string.plz_use_sim));
            activity.finish();
            return;
          }
          return;
        }
          boolean debug = SessionManager.debugMode;
          // The loading dialog is shown before the carrier login starts, in mode 2.
          activity.loadingDialog.showDialog();
          AsyncTask loginTask = new CarrierLoginTask(this, 2);

        // The fallback builds a new task because an AsyncTask instance can be executed only once.
        try {
            loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            new CarrierLoginTask(this, 2).execute(new Void[0]);
        }
              }
      }

  public final ViboProductActivity activity;

  public ProductLoginClick(ViboProductActivity activity) {
    this.activity = activity;
  }

}
