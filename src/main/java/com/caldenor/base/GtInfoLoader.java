/*
 * Background Runnable that loads or builds cached credentials from the GT_INFO preferences, then
 * registers with them or posts a dialog to the UI thread. run() fetches a missing service id and
 * builds the account and password from a minimum value when none is cached. It then branches: no
 * minimum shows PolicyRunnable mode 0, a stored agreement or forceCheck calls registerGt(), and
 * otherwise the policy dialog appears. PolicyRunnable, InfoCheckTask and FormClickListener read
 * this loader's fields, which run() fills.
 */
package com.caldenor.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.account2.LoginManager;
import app.codec.Base64Util;
import db.DocumentHolder;
import app.network.api.ApiService;
import app.util.MultiRoleHolder;
import com.caldenor.network.Result;
import com.caldenor.network.beans.sub.APTGServiceIdAmountBean;

public final class GtInfoLoader implements Runnable {

    public final Activity activity;
    public final Context context;
    public final boolean forceCheck;

    public SharedPreferences prefs;
    public String minValue;
    public String account;
    public String password;
    public String serviceId;
    /**
     * The progress dialog created by InfoCheckTask and dismissed by PolicyRunnable's default mode.
     */
    public MultiRoleHolder infoDialog;

    public GtInfoLoader(Activity activity, Context context, boolean forceCheck) {
        this.activity = activity;
        this.context = context;
        this.forceCheck = forceCheck;
    }

    public final void registerGt(Activity activity, Context context) {
        // The progress dialog is posted first, so it appears while the blocking login call below
        // runs.
        activity.runOnUiThread(new InfoCheckTask(this, context, activity));
        // The reply must parse as an int, and zero means success. A non-numeric reply throws
        // NumberFormatException out of this method.
        int result = Integer.parseInt(ApiService.getInstanceOfType10().loginWithAppId(this.account, this.password, ""));
        if(result == 0) {
            LoginManager.getInstance().loginConfig.loginWithCredentials(this.account, this.password, 8, "", false);
            int globalState = BaseGlobalActivity.globalState;
            context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("has_permission", true).apply();
            // Mode 2 dismisses the progress dialog that InfoCheckTask showed.
            activity.runOnUiThread(new PolicyRunnable(this, 2));
            DocumentHolder.getInstance().setRefreshing(false);
        }
        else {
            // On a non-zero result, a different runnable is posted with this loader, the context
            // and the activity.
            activity.runOnUiThread(new com.facebook.share.internal.i_2(2, this, context, activity, false)); 
        }
    }

    @Override
    public final void run() {
        prefs = this.activity.getSharedPreferences("GT_INFO", Context.MODE_PRIVATE);
        minValue = this.prefs.getString("GT_MIN", "");
        account = this.prefs.getString("GT_ACCOUNT", "");
        password = this.prefs.getString("GT_PASSWORD", "");
        serviceId = this.prefs.getString("GT_SERVICE_ID", "");
        
        // An empty cached service id triggers a lookup. If the result bean is null, serviceId
        // stays empty and nothing is stored.
        if(serviceId.equals("")) {
            Result sResult = ApiService.getInstanceOfType0().getAptgServiceId();
            if(sResult.getResultBean() != null) {
                serviceId = ((APTGServiceIdAmountBean) sResult.getResultBean()).getSid();
                this.prefs.edit().putString("GT_SERVICE_ID", serviceId).apply();
            }
        }

        // Credentials are built only when no minimum is cached. They are stored only once a
        // service id is known, so a later run rebuilds them when it was missing.
        if(minValue == null || minValue.equals("")) {
            minValue = ApiService.getInstanceOfType0().getAptgMinimum();
            // Example: minimum m and service id s give the account m/s followed by a fixed suffix.
            // The password is the Base64 encoding of a fixed prefix followed by m.
            account = new StringBuilder().append(minValue).append("/").append(serviceId).append("@partner.example").toString();
            password = Base64Util.encode("80101," + minValue);
            if(serviceId != null && !serviceId.equals("")) {
                this.prefs.edit().putString("GT_MIN", minValue).apply();
                this.prefs.edit().putString("GT_ACCOUNT", account).apply();
                this.prefs.edit().putString("GT_PASSWORD", password).apply();
            }
        }
        // Checked again because the freshly fetched minimum may itself be null or empty.
        if(minValue == null || minValue.equals("")) {
            this.activity.runOnUiThread(new PolicyRunnable(this, 0));
        } 
        else {
            // forceCheck bypasses the stored per-minimum agreement flag.
            if(this.prefs.getBoolean("gt_policy_agree" + minValue, false) || forceCheck) {
                this.registerGt(this.activity, this.context);
            }
            else {
                this.activity.runOnUiThread(new PolicyRunnable(this, 1));
            }
        }
    }
}
