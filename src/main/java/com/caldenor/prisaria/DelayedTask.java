/*
 * Runs one of several startup jobs for the main activity, chosen by the action code fixed at
 * construction. Codes 0 to 4 clear the exit flag, upload a proxy and DNS diagnostic line, run
 * auto-login with cart and blacklist handling, request the app version document from Firestore, or
 * restart category loading. Any other code checks the network: when online it starts
 * activity.delayedTask on a new thread, and when offline it restores a stored access token. Every
 * job reads state through the shared MainActivity fields, and run() takes no locks.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.SharedPreferences;

import app.account2.AccountManager;
import app.account2.LoginManager;
import app.network.api.ApiService;
import app.network.api.NetConnector;
import app.store.cache.CategoryCache;
import app.util.CartCipherHolder;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.caldenor.network.Result;
import com.caldenor.network.beans.AccessTokenBean;
import app.download.BookDownloader;
import account.ui.DigestCategoryCache;
import account.ui.LoginDialogHelper;
import app.licenses.CompositeHandler;
import app.digest.Dispatcher;
import app.log.DebugUtils;
import app.framework.CategoryRepository;
import app.bookcase.model.SessionManager;
import app.support.PermissionChecker;
import task.DownloadTask;
import app.util3.AppUtils;
import app.task.BackgroundTask;

public final class DelayedTask implements Runnable {
  public final int action;

  public final MainActivity activity;

  public DelayedTask(MainActivity activity, int action) {
    this.action = action;

    this.activity = activity;
  }

  @Override
  public final void run() {
    // result is never assigned, so in case 4 a stale period always leaves category null.
    Result result = null;
    MainActivity activity = this.activity;

    switch (action) {
      case 0:
        // Case 0 only clears activity.isExit and touches nothing else.
        activity.isExit = false;
        break;
      case 1:
        // The line joins the user agent built for this device name with the proxy domain for the
        // activity's context.
        final String str = "Proxy UserAgent: " + NetConnector.userAgent(NetConnector.deviceName()) + " dns:" + com.facebook.login.ProxySettings.getDomain(activity.context) + " ";
        DebugUtils.uploadInBackground(activity.context, "user", str);
        break;
      case 2:
        try {
          LoginManager loginManager = LoginManager.getInstance();
          // autoLogin runs first so the isLoggedIn check below sees its outcome. A user who is
          // still logged out gets the locally held cart loaded instead.
          loginManager.loginConfig.autoLogin();
          if (!LoginManager.getInstance().isLoggedIn(loginManager.context)) {
            CartCipherHolder.getInstance().loadCart();
          }
          activity.mediaCallback.sendEmptyMessage(8);
          Context context = activity.context;
          final LoginDialogHelper helper = new LoginDialogHelper();
          new DownloadTask(activity, helper, context, activity).execute(new Void[0]);
          // Only a logged-in user gets the blacklist check. A user flagged all-deny is logged out
          // and skips the cart sync and category fetch.
          if (LoginManager.getInstance().isLoggedIn(activity.context)) {
            LoginManager.getInstance().loginConfig.checkBlackList(activity.context);
            if (LoginManager.getInstance().userState.isBlackListAllDeny()) {
              LoginManager.getInstance().logout();
            } else {
              // Failures in the sync and fetch are caught here, so the UI post below still
              // happens.
              try {
                MainApp.instance.getCartItems();
                AppUtils.syncPageViews(MainApp.instance.getCartItems());
                new DigestCategoryCache(activity.context).fetchCategoriesOfType(null);

              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            // Posted for every user who was logged in at the check above, including one just
            // logged out by the blacklist branch.
            activity.runOnUiThread(new BackgroundTaskRunner(this, 4));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 3:
        // obtains the shared API service before requesting the app version document
        ApiService.getInstance();
        CompositeHandler handler = new CompositeHandler(this);
        String flavor = com.facebook.login.ProxySettings.buildMode;
        // The three Omed build modes read app_version_omed, and every other mode reads the
        // production collection. For example, buildMode "Zizi_Omed" selects app_version_omed.
        String collection = !flavor.equals("Omed") && !flavor.equals("Zizi_Omed") && !flavor.equals("Eslite_Omed")
            ? "app_version_production" : "app_version_omed";
        // The get is asynchronous. Its completion goes to a Dispatcher wrapping the
        // CompositeHandler, so run() returns before any version data exists.
        FirebaseFirestore.getInstance().collection(collection).document("app_version_android").get()
            .addOnCompleteListener(new Dispatcher(handler, 11));
        break;
      case 4:
        final String prefix = com.facebook.login.ProxySettings.getDomain(activity);
        final CategoryCache cache = new CategoryCache(0);
        cache.gson = new Gson();
        cache.keyPrefix = prefix;
        // The key is scoped by the proxy domain, so each domain tracks its own load time. For
        // example, prefix "d" gives "d_bookbuffetcategory_loadingtime".
        String loadingTimeKey = (prefix + "_bookbuffetcategory_loadingtime");
        Object category;
        // The cached category is used only when the last load falls in the same period as now.
        if (CategoryRepository.wasRefreshedInSamePeriod(System.currentTimeMillis(), activity, loadingTimeKey)) {
          category = cache.loadPrisariaCategory(activity);
        } else {
          category = result;
        }
        // A null category comes from either a stale period or an empty cache, and in both cases a
        // new BackgroundTask(1) thread is started.
        if (category == null) {
          // restart the category loading thread
          Thread categoryThread = activity.worker;
          // A live earlier loader is interrupted before the field is replaced, so
          // activity.worker always refers to the newest loader.
          if (categoryThread != null && categoryThread.isAlive()) {
            activity.worker.interrupt();
          }
          (activity.worker = new Thread(new BackgroundTask(1))).start();
        }
        break;
      default:
         BookDownloader instance = BookDownloader.getInstance();
         if (instance.isNetworkUsable(activity.context)) {
             DebugUtils.uploadInBackground(activity.context, "user", "[AutoLogin] network is connect");
             // The offline flag is cleared before activity.delayedTask is started on its own
             // thread.
             LoginManager.getInstance().clearOfflineFlag();
             new Thread(activity.delayedTask).start();
         } else {
             DebugUtils.uploadInBackground(activity.context, "user", "[AutoLogin] network offline");
             AccountManager accountManager = LoginManager.getInstance().loginConfig;
            SharedPreferences prefs = accountManager.settings;
            // Missing keys read as empty strings, which the length check below treats as "nothing
            // to restore".
            String string = prefs.getString("accessToken", "");
             String string2 = prefs.getString("accessToken_time", "");
             prefs.getLong("accessToken_next_checktime", 0);
             DebugUtils.ensureLoaded();
             DebugUtils.ensureLoaded();
            String string3 = prefs.getString("LoginType", "");
            DebugUtils.ensureLoaded();
             // Restoring needs both the token and its time. If either is empty, only the
             // permission check at the end runs.
             if (string.length() > 0 && string2.length() > 0) {
                 AccountManager.setLoginType(string3);
                 AccessTokenBean accessTokenBean = new AccessTokenBean();
                 accessTokenBean.setToken(string);
                 accessTokenBean.setValidTime(string2);
                 LoginManager.getInstance().userState.accessToken = accessTokenBean;
                 Context saveContext = accountManager.context;
                 if (saveContext != null) {
                     try {
                        SharedPreferences.Editor edit = saveContext.getSharedPreferences("offline", Context.MODE_PRIVATE).edit();
                         // The write happens only when SessionManager already holds a token.
                         // Because setToken is called further down, the values written are the
                         // ones SessionManager held before this restore.
                         if (!SessionManager.token.equals("")) {
                             // The next check is scheduled a tenth of the way through the
                             // remaining validity. For example, with 1,000,000 ms left the check
                             // time is now + 100,000 ms.
                             long currentTimeMillis = System.currentTimeMillis() + (SessionManager.validTime - System.currentTimeMillis()) / 10;
                           edit.putString("accessToken", SessionManager.token);
                           edit.putLong("accessToken_time", SessionManager.validTime);
                           edit.putLong("accessToken_next_checktime", currentTimeMillis);
                           edit.commit();
                         }
                     } catch (Exception e3) {
                         e3.printStackTrace();
                     }
                 }
                 // string2 must parse as a decimal long. A NumberFormatException from parseLong is
                 // not caught here and leaves run().
                 SessionManager.setToken(Long.parseLong(string2), string);
            }
            // Runs on every offline path, whether or not a token was restored.
            PermissionChecker.isOfflineAllowed(activity.context);
            }
         break;
    }
  }
}
