package app.google;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.account2.AccountManager;
import app.account2.LoginManager;
import app.network.api.ApiService;
import app.bookcase.model.SessionManager;

import com.caldenor.prisaria.LoginResultRunnable;
import com.caldenor.prisaria.PubuLoginActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

/**
 * Logs in with a successful Google sign-in. The account's id, email and name (and the library
 * code as app id, when one was chosen) are kept under the keys the automatic login reads, the
 * server login runs in the background, and its result code goes to the login screen as any
 * other login's does.
 */
public final class GoogleLoginTask extends AsyncTask {
    public final PubuLoginActivity activity;
    public final GoogleSignInResult result;
    public final String appId;

    public GoogleLoginTask(PubuLoginActivity activity, GoogleSignInResult result, String appId) {
        this.activity = activity;
        this.result = result;
        this.appId = appId;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        GoogleSignInAccount account = result.getSignInAccount();
        if (account == null) {
            return -1;
        }
        AccountManager config = LoginManager.getInstance().loginConfig;
        SharedPreferences.Editor editor = config.settings.edit();
        editor.putString("GOOGLE_ID", account.getId());
        editor.putString("GOOGLE_EMAIL", account.getEmail());
        editor.putString("GOOGLE_NAME", account.getDisplayName());
        editor.putString("GOOGLE_APP_ID", appId);
        editor.commit();
        SessionManager.token = "";
        SessionManager.validTime = 0L;
        ApiService.getInstanceOfType10();
        int code = AccountManager.parseIntSafe(ApiService.loginWithGoogle(account.getId(), account.getEmail(), account.getDisplayName(), appId));
        // 15 is the GOOGLE login type.
        config.handleLoginResult(code, 15, null);
        return code;
    }

    @Override
    public final void onPostExecute(Object code) {
        new LoginResultRunnable(activity, (Integer) code).run();
    }
}
