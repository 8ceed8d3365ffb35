/*
 * Re-establishes a logged-in session with a channel id, re-running whichever login the app saved.
 * call() first waits for a retry already in progress and clears AppState.currentChannelId. It then
 * loops: unless the previous pass succeeded (result 0 or 4) with a channel id present, it reads
 * the saved login type, logs in through the matching ApiService call, stores the code in
 * loginResult and, for non-ZIZI types, refreshes the access token. It returns TRUE on ZIZI
 * success, on 0 or 4 with a channel id, or when an asynchronous login sets the channel id within
 * 60 seconds; otherwise it pauses 500 ms and retries until maxRetries. context, loginResult and
 * maxRetries are fields the caller sets before call().
 */
package app.payment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.caldenor.network.Result;
import com.caldenor.network.beans.AccessTokenBean;
import com.caldenor.network.beans.ZiZiLoginBean;

import java.util.Date;
import java.util.concurrent.Callable;

import app.account2.AccountManager;
import app.account2.LoginManager;
import app.analytics2.DeviceUtils;
import app.bookcase.model.AppState;
import session.ContextHolder;
import app.bookcase.model.SessionManager;
import app.codec.Base64Util;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.network.api.ApiService;
import app.support.MultiplexAdapter;
import app.task.AuthTask;

public final class LoginCookieTask implements Callable {
    /**
     * Used to read the "setting" preferences and to tag debug uploads, so it must be non-null
     * before call().
     */
    public Context context;
    /**
     * Holds the latest login code: 0 and 4 count as success for non-ZIZI types, only 0 for ZIZI,
     * -1 marks missing credentials or a failed parse, and 999999999 marks a login that continues
     * asynchronously.
     */
    public int loginResult;
    /**
     * The loop stops retrying only when the attempt count equals this value exactly.
     */
    public int maxRetries;

    @Override
    public final Object call() {
        long waitStart = System.currentTimeMillis();
        // Wait up to 20 seconds for a login that is already in progress
        while (AccountManager.retrying && !DeviceUtils.isExpired(20000L, waitStart)) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // After this clear, each success check below needs currentChannelId to become non-null
        // again, so the first pass normally performs a login.
        AppState.currentChannelId = null;
        DebugUtils.uploadInBackground(context, "user", "[GetLoginCookie] start");
        int i = 0;
        while (true) {
            int previousResult = loginResult;
            // Logs in unless the previous pass already succeeded with a channel id; for example,
            // loginResult 4 with a channel id set skips straight to the final return.
            if ((previousResult != 0 && previousResult != 4) || AppState.currentChannelId == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                String loginResponse = "";
                // This LoginType from the context's prefs chooses between ZIZI and the other
                // flows; the other flows then re-read LoginType from AccountManager's own
                // settings.
                String loginType = sharedPreferences.getString("LoginType", "");
                DebugUtils.uploadInBackground(context, "user", "[GetLoginCookie] start login type: " + loginType);
                if (loginType.equals("ZIZI")) {
                    SharedPreferences ziziSettings = LoginManager.getInstance().loginConfig.settings;
                    int ziziResult;
                    // ZIZI re-checks the type in LoginManager's settings; a mismatch or an empty
                    // account or password yields -1 without a request.
                    if (ziziSettings.getString("LoginType", "").equals("ZIZI")) {
                        String account = ziziSettings.getString("daccount", "");
                        String password = ziziSettings.getString("dpass", "");
                        DebugUtils.ensureReady();
                        DebugUtils.ensureReady();
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                            Result result = ApiService.getInstanceOfType10().loginZiZi(account, password);
                            // Success maps to 0 and failure to 1.
                            ziziResult = !result.isSuccess() ? 1 : 0;
                            if (result.isSuccess()) {
                                String token = ((ZiZiLoginBean) result.getResultBean()).getToken();
                                String validTime = ((ZiZiLoginBean) result.getResultBean()).getValidTime();
                                AccessTokenBean bean = new AccessTokenBean();
                                bean.setToken(token);
                                bean.setValidTime(validTime);
                                LoginManager.getInstance().userState.accessToken = bean;
                                String sessionToken = LoginManager.getInstance().userState.accessToken.getToken();
                                // validTime is parsed as a long, so a non-numeric value throws
                                // NumberFormatException out of call(). The token and time are then
                                // saved with commit(), which writes synchronously.
                                SessionManager.setToken(Long.parseLong(LoginManager.getInstance().userState.accessToken.getValidTime()), sessionToken);
                                SharedPreferences appSettings = ContextHolder.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                                appSettings.edit().putString("accessToken", token).commit();
                                appSettings.edit().putString("accessToken_time", validTime).commit();
                            }
                        } else {
                            ziziResult = -1;
                        }
                    } else {
                        ziziResult = -1;
                    }
                    this.loginResult = ziziResult;
                } else {
                    AccountManager accountManager = LoginManager.getInstance().loginConfig;
                    SharedPreferences settings = accountManager.settings;
                    String savedLoginType = settings.getString("LoginType", "");
                    int fastLoginResult;
                    // The labeled block lets a successful Facebook login break out with the result
                    // already 0, skipping the logout and re-authentication steps.
                    fastLogin:
                    {
                        // Account and password types share one path; an empty account or password
                        // yields -1 without a request.
                        if (savedLoginType.equals("GENERAL") || savedLoginType.equals("LIBRARY") || savedLoginType.equals("NEW_TANWAN_STAR")) {
                            String account = settings.getString("daccount", "");
                            String password = settings.getString("dpass", "");
                            String libraryId = settings.getString("last_login_library_id", "");
                            DebugUtils.ensureReady();
                            DebugUtils.ensureReady();
                            DebugUtils.ensureReady();
                            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                                fastLoginResult = -1;
                            } else {
                                ApiService.getInstanceOfType10().getClass();
                                // parseIntSafe turns the server reply into the integer result
                                // code.
                                fastLoginResult = AccountManager.parseIntSafe(ApiService.loginWithAppId(account, password, libraryId));
                            }
                        } else if (savedLoginType.equals("GOOGLE")) {
                            String googleId = settings.getString("GOOGLE_ID", null);
                            String googleEmail = settings.getString("GOOGLE_EMAIL", null);
                            // Google login needs both a stored id and email; name and app id may
                            // be null. Without the id or email the result is -1.
                            if (googleId != null && googleEmail != null) {
                                String id = settings.getString("GOOGLE_ID", null);
                                String email = settings.getString("GOOGLE_EMAIL", null);
                                String name = settings.getString("GOOGLE_NAME", null);
                                String appId = settings.getString("GOOGLE_APP_ID", null);
                                if (id != null && email != null) {
                                    ApiService.getInstanceOfType10().getClass();
                                    loginResponse = ApiService.loginWithGoogle(id, email, name, appId);
                                }
                                fastLoginResult = AccountManager.parseIntSafe(loginResponse);
                            } else {
                                fastLoginResult = -1;
                            }
                        } else if (savedLoginType.equals("FACEBOOK")) {
                            String fbToken = settings.getString("SP_FBTOKEN", "");
                            AccessToken currentToken = com.facebook.AccessToken.getCurrentAccessToken();
                            boolean tokenValid = false;
                            if (currentToken != null) {
                                String currentTokenValue = currentToken.getToken();
                                boolean sameToken = currentTokenValue != null && currentTokenValue.equals(fbToken);
                                tokenValid = !currentToken.isExpired() && sameToken;
                            }
                            // The server login runs only for a non-empty stored token when
                            // tokenValid is true. That happens when a current token exists,
                            // its value matches the stored one, and it has not expired.
                            if (!TextUtils.isEmpty(fbToken) && tokenValid) {
                                ApiService.getInstanceOfType10().getClass();
                                fastLoginResult = AccountManager.parseIntSafe(ApiService.loginWithFacebook(fbToken));
                                // Result 0 leaves the block; any other code falls through to
                                // logout and re-authentication.
                                if (fastLoginResult == 0) {
                                    break fastLogin;
                                }
                            }
                            // Reached when the token is empty, stale or rejected. The account is
                            // logged out and a new Facebook sign-in starts: through the callback
                            // adapter if a FB_Token is saved, or by posting an AuthTask to the UI
                            // thread when the host context is an Activity.
                            accountManager.logout();
                            String savedFbToken = settings.getString("FB_Token", "");
                            if (savedFbToken.length() > 0) {
                                MultiplexAdapter multiplexAdapter = accountManager.callback;
                                if (multiplexAdapter != null) {
                                    multiplexAdapter.runAsync(savedFbToken);
                                }
                            } else {
                                Context hostContext = accountManager.context;
                                if (hostContext != null && hostContext instanceof Activity) {
                                    ((Activity) hostContext).runOnUiThread(new AuthTask(accountManager, 2));
                                }
                            }
                            // This code makes the wait below poll for the channel id instead of
                            // retrying at once.
                            fastLoginResult = 999999999;
                        } else if (savedLoginType.equals("WEIBO")) {
                            String weiboToken = settings.getString("SP_WEIBOTOKEN", "");
                            String openId = settings.getString("openid", "");
                            // A stored Weibo token triggers a server login (openid may be empty);
                            // an empty token logs out and marks the result for the asynchronous
                            // wait, as Facebook does.
                            if (!TextUtils.isEmpty(weiboToken)) {
                                ApiService.getInstanceOfType10().getClass();
                                fastLoginResult = AccountManager.parseIntSafe(ApiService.loginWithWeibo(weiboToken, openId));
                            } else {
                                accountManager.logout();
                                fastLoginResult = 999999999;
                            }
                        } else {
                            String phoneNumber;
                            // MIN types use the device's MIN user id. They build a user name from
                            // it and send a Base64 encoding of a fixed prefix plus the number. Any
                            // exception, including a non-numeric reply, gives -1.
                            if ((savedLoginType.equals("MIN_4G") || savedLoginType.equals("MIN"))
                                    && !TextUtils.isEmpty(phoneNumber = accountManager.deviceHelper.getMinUserId())) {
                                ApiService.getInstanceOfType0().getClass();
                                Integer code;
                                try {
                                    String userName = phoneNumber + "@mobile-login.example";
                                    String strEncode = Base64Util.encode("80101," + phoneNumber);
                                    ApiService.getInstanceOfType10().getClass();
                                    code = Integer.parseInt(ApiService.login(userName, strEncode));
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    code = -1;
                                }
                                fastLoginResult = code;
                            } else {
                                fastLoginResult = -1;
                            }
                        }
                    }
                    // The result is stored before the token refresh, which runs whatever the login
                    // outcome was.
                    this.loginResult = fastLoginResult;
                    LoginManager.getInstance().loginConfig.getClass();
                    // A successful fetch updates LoginManager, SessionManager and the "setting"
                    // prefs. The outcome is only logged through isUpdateToken and does not change
                    // loginResult.
                    Result tokenResult = ApiService.getInstanceOfType10().fetchAccessToken();
                    boolean isUpdateToken;
                    if (tokenResult.isSuccess()) {
                        AccessTokenBean resultBean = (AccessTokenBean) tokenResult.getResultBean();
                        LoginManager.getInstance().userState.accessToken = (AccessTokenBean) tokenResult.getResultBean();
                        String token = LoginManager.getInstance().userState.accessToken.getToken();
                        SessionManager.setToken(Long.parseLong(LoginManager.getInstance().userState.accessToken.getValidTime()), token);
                        SharedPreferences tokenPrefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                        tokenPrefs.edit().putString("accessToken", resultBean.getToken()).commit();
                        tokenPrefs.edit().putString("accessToken_time", resultBean.getValidTime()).commit();
                        isUpdateToken = true;
                    } else {
                        isUpdateToken = false;
                    }
                    CrashReporter.logMessage("checkoutFastLogin " + loginResult + " isUpdateToken " + isUpdateToken);
                }
                DebugUtils.uploadInBackground(context, "user", "[GetLoginCookie] get cookie result: " + this.loginResult);
                // ZIZI counts as done on result 0 alone, without waiting for a channel id.
                if (loginType.equals("ZIZI") && loginResult == 0) {
                    return Boolean.TRUE;
                }
                int currentResult = loginResult;
                // Other types need code 0 or 4 together with a channel id.
                if ((currentResult == 0 || currentResult == 4) && AppState.currentChannelId != null) {
                    return Boolean.TRUE;
                }
                // 999999999: the login finishes asynchronously, wait up to 60 seconds for it
                if (currentResult == 999999999) {
                    long asyncStart = System.currentTimeMillis();
                    while (AppState.currentChannelId == null) {
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e3) {
                            e3.printStackTrace();
                        }
                        // The timeout is checked after each sleep, so polling ends after roughly
                        // 120 half-second sleeps when no channel id appears.
                        if (DeviceUtils.isExpired(60000L, asyncStart)) {
                            CrashReporter.logMessage("time out!!");
                            break;
                        }
                    }
                    if (AppState.currentChannelId != null) {
                        return Boolean.TRUE;
                    }
                }
                // Counts finished attempts. For example, maxRetries 3 gives three login passes
                // separated by 500 ms pauses before falling to the final return.
                i++;
                if (i != this.maxRetries) {
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e4) {
                        e4.printStackTrace();
                    }
                    continue;
                }
            }
            // Reached once the attempt count hits maxRetries; the result reports whether any
            // channel id is now set.
            return AppState.currentChannelId != null;
        }
    }
}
