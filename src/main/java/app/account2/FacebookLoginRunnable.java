/*
 * Tells the user that the Facebook account returned no email, then starts a fresh Facebook login
 * that requests email and public_profile. The login uses the web-view-only behaviour, and its
 * result goes through a TaggedCallbackHolder (tag 18) registered on the app LoginManager's
 * facebookSession.
 */
package app.account2;

import android.app.Activity;

import com.caldenor.library.R;

import java.util.Arrays;

import app.support.DialogHelper;
import app.support.TaggedCallbackHolder;

public final class FacebookLoginRunnable implements Runnable {
    public final AccountManager config;

    public FacebookLoginRunnable(AccountManager accountManager) {
        this.config = accountManager;
    }

    @Override
    public final void run() {
        // The alert does not block, so the new login starts right after it is shown.
        DialogHelper.getInstance().showAlert(this.config.context, this.config.context.getResources().getString(R.string.app_name), this.config.context.getResources().getString(R.string.login_fail_fb_email_null), this.config.context.getResources().getString(R.string.OK), null, null, null, true);
        // The behaviour is set before the login starts and the callback is registered, so both run
        // with WEB_VIEW_ONLY already in place.
        com.facebook.login.LoginManager.getInstance().setLoginBehavior(com.facebook.login.LoginBehavior.WEB_VIEW_ONLY);
        // The context held by the AccountManager must be an Activity, or this cast throws.
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions((Activity)this.config.context, Arrays.asList(new String[]{"email", "public_profile"}));
        // The first LoginManager is the Facebook SDK class; the second is this package's
        // singleton, which holds the callback manager.
        com.facebook.login.LoginManager.getInstance().registerCallback(LoginManager.getInstance().facebookSession, new TaggedCallbackHolder(this, 18));
    }
}
