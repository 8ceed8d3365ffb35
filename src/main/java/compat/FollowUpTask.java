package compat;

import android.os.AsyncTask;

import app.account2.LoginManager;
import app.util3.AppUtils;

import com.caldenor.prisaria.ProductSyncTask;

/**
 * Runs after a VIBO account was integrated (ProductSyncTask, kind 3): the stored account logs in
 * again with the current login type, so the session carries the merged account, and on success
 * (codes 0 and 4) the account data is refreshed.
 */
public final class FollowUpTask extends AsyncTask {
    public final ProductSyncTask owner;
    public final int kind;

    public FollowUpTask(ProductSyncTask owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        int loginType = LoginManager.getInstance().userState.userType;
        return LoginManager.getInstance().loginConfig.loginWithCredentials(AppUtils.sourceName, AppUtils.sourceUrl, loginType, "", false);
    }

    @Override
    public final void onPostExecute(Object result) {
        int code = (Integer) result;
        if (code == 0 || code == 4) {
            LoginManager.getInstance().loginConfig.refreshAllAsync();
        }
    }
}
