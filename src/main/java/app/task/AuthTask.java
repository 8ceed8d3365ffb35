package app.task;

import android.app.Activity;

import com.google.android.gms.auth.api.Auth;

import java.util.Arrays;

import app.account2.AccountManager;
import app.account2.FacebookLoginCallback;
import app.account2.LoginManager;
import app.account2.StatusCallback;

/**
 * The action picks the job. Any value other than 0, 1 or 2 falls to the default: the stored value
 * and the library detail are fetched again, then the login is announced.
 */
public final class AuthTask implements Runnable {
    public final AccountManager session;
    public final int action;
    public AuthTask(AccountManager session, int action) {
        this.action = action;
        this.session = session;
    }
    @Override
    public final void run() {
        switch (action) {
            case 0:
                session.checkBuffetPermission();
                // The permissions come first so that the refresh starts from them.
                session.onLoginSuccess(true);
                break;
            case 1:
                Auth.GoogleSignInApi.signOut(session.googleApiClient).setResultCallback(new StatusCallback());
                break;
            case 2:
                // The Facebook SDK login manager; the app's own LoginManager holds the callback manager
                com.facebook.login.LoginManager.getInstance().logInWithReadPermissions((Activity) session.context,
                        Arrays.asList(new String[]{"email", "public_profile"}));
                // The login result is delivered to a callback that holds this task.
                com.facebook.login.LoginManager.getInstance().registerCallback(LoginManager.getInstance().facebookSession,
                        new FacebookLoginCallback(this));
                break;
            default:
                session.refreshStoredValue();
                session.refreshLibraryDetail();
                session.onLoginSuccess(true);
        }
    }
}
