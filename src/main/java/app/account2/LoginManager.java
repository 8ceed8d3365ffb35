/*
 * Process-wide holder of login state. getInstance creates the single instance lazily. Most methods
 * read this.context, so init must have supplied a non-null Context first. init builds the
 * AccountManager only once. It then reloads UserSettings from the "setting" preferences on every
 * call, passes the stored access token to SessionManager, and may start a background task.
 * getLoginLabel and getAccountName derive display text from the same preferences, and logout
 * delegates to the AccountManager. Observers on loginNotifier, and the handler that
 * FacebookLoginCallback messages, are how other code learns of changes.
 */
package app.account2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObservable;
import android.os.Handler;

import com.caldenor.library.R;
import com.caldenor.network.beans.AccessTokenBean;

import app.analytics2.AnalyticsTracker;
import app.bitmap.ReadingProgressHelper;
import app.prisaria.storage.AppConstants;
import app.bookcase.model.EmptySerializable;
import app.bookcase.model.SessionManager;
import app.digest.Dispatcher;
import app.download.BookDownloader;
import app.framework.CategoryRepository;
import com.facebook.internal.CallbackManagerImpl;
import app.support.AccountLinker;
import app.support.MultiplexAdapter;
import app.sync.AppUtils;
import app.task2.BackgroundTask;
import app.work.AppConfig;

public final class LoginManager {
    /**
     * Set to "" by getInstance and by logout. While it is empty, getAccountName falls back to the
     * stored "daccount".
     */
    public String accountName;
    public EmptySerializable loginStatus;
    public MultiplexAdapter loginHelper;
    /**
     * Assigned near the end of init, so getAccountName returns "" until the first init finishes.
     */
    public SharedPreferences prefs;
    /**
     * Replaced by the handler passed to each init, including null.
     */
    public Handler handler;
    public AccountManager loginConfig;
    public AccountLinker loginInfo;
    public UserSettings userState;
    public CallbackManagerImpl facebookSession;
    public AlertDialog warningDialog;
    public Context context;
    /**
     * Created once by init and never replaced afterwards.
     */
    public Dispatcher sessionConfig;
    /** Observers registered here are told when the login or membership state changes. */
    public final DataSetObservable loginNotifier = new DataSetObservable();
    public static LoginManager instance;

    /**
     * On the first call, the new instance gets an empty account name and a MultiplexAdapter tagged
     * 15 that wraps it. context and the rest stay null until init.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            LoginManager manager = new LoginManager();
            manager.accountName = "";
            manager.loginHelper = new MultiplexAdapter(manager, 15);
            instance = manager;
        }

        return instance;
    }

    public LoginManager() {
        super();
    }

    /**
     * Builds the account text for display. An installed library login wins over everything else;
     * otherwise the text depends on the LoginType code. Example: code 2 with daccount "amy", no
     * library id, not GtLife and login type enabled gives "[FB]amy".
     */
    public final String getLoginLabel() {
        Context context = this.context;
        if(context == null) {
            return "";
        }

        SharedPreferences setting = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // codeOf turns the stored type string into a code. A code with no branch below gives an
        // empty label, so the result is the bare account text.
        int loginType = org.jsoup.parser.LoginTypes.codeOf(setting.getString("LoginType", ""));
        String label;
        if(loginType == 2) {
            label = "[FB]";
        }
        else if(loginType == 15) {
            label = "[Google]";
        }
        else if(loginType == 6) {
            label = "[Weibo:" + setting.getString("openid", "") + "]";
        }
        else if(loginType == 3) {
            label = "[Yahoo]";
        }
        else if(loginType == 7 || loginType == 11) {
            label = "[T STAR]";
        }
        else if(loginType == 13) {
            label = "[U MOBILE]";
        }
        else if(loginType == 12) {
            label = "[Celcom]";
        }
        else if(loginType == 14) {
            label = "[Digi]";
        }
        else if(loginType == 16) {
            label = "[Sharp]";
        }
        else if(loginType == 19) {
            label = "[孜孜]";
        }
        else if(loginType == 20) {
            label = "[誠品]";
        }
        else{
            label = "";
        }

        // A non-empty last library id gives "[l-<library name>]:<daccount>" whatever the login
        // type is.
        String string2 = SessionManager.settingPrefs.getString("last_login_library_id", "");
        SharedPreferences setting2;
        Context context4 = this.context;
        if(context4 == null) {
            setting2 = null;
        }
        else {
            setting2 = context4.getSharedPreferences("setting", Context.MODE_PRIVATE);
        }

        if(setting2 == null) {
            return "";
        }

        String string;
        if(!string2.equals("")) {
            string = "[l-" + setting2.getString("last_login_library_name", "") + "]:" + setting2.getString("daccount", "");
        }
        else {
            // Codes 7 and 11 do not use the label built above. They always give "[T STAR]:" (with
            // a colon) plus FBACCOUNT.
            if(loginType != 7 && loginType != 11) {
                // Codes 12, 13 and 14 give their label plus daccount, even when daccount is empty.
                if(loginType != 13 && loginType != 12 && loginType != 14) {
                    if(!setting2.getString("daccount", "").equals("")) {
                        // With a daccount set, GtLife shows it bare. Otherwise it gets the type
                        // label when login types are enabled, and the login_app_type string when
                        // they are not.
                        if(AppUtils.isGtLife()) {
                            string = setting2.getString("daccount", "");
                        }
                        else {
                            if(AppConfig.isLoginTypeEnabled()) {
                                StringBuilder builder = new StringBuilder().append(label);
                                builder.append(setting2.getString("daccount", ""));
                                string = builder.toString();
                            }
                            else {
                                string = this.context.getResources().getString(R.string.login_app_type) + setting2.getString("daccount", "");
                            }
                        }
                    }
                    else {
                        // With no daccount, the userName loaded by init from the "account" key is
                        // used, and FBACCOUNT is the fallback. Both get the type label as a
                        // prefix.
                        UserSettings settings = this.userState;
                        if(settings != null && settings.userName != null) {
                            StringBuilder builder = new StringBuilder().append(label);
                            builder.append(this.userState.userName);
                            string = builder.toString();
                        }
                        else {
                            StringBuilder builder = new StringBuilder().append(label);
                            builder.append(setting2.getString("FBACCOUNT", ""));
                            string = builder.toString();
                        }
                    }
                }
                else {
                    StringBuilder builder = new StringBuilder().append(label);
                    builder.append(setting2.getString("daccount", ""));
                    string = builder.toString();
                }
            }
            else {
                string = "[T STAR]:" + setting2.getString("FBACCOUNT", "");
            }
        }

        return string;
    }

  /**
   * The in-memory name wins when non-empty. Otherwise the stored daccount is used, or "" before
   * init has set prefs.
   */
  public final String getAccountName() {
        if (this.accountName != null && !this.accountName.equals("")) {
            return this.accountName;
        }
        return this.prefs == null ? "" : this.prefs.getString("daccount", "");
    }

  /**
   * A null context keeps the previous one; if none was ever given, the preference reads below
   * fail. The AccountManager is built on the first call only, so its context stays the first one
   * seen. loginInfo and userState are rebuilt on every call.
   */
  public final void init(Context context, Handler handler) {
        if (context != null) {
            this.context = context;
        }
        if (this.sessionConfig == null) {
            this.sessionConfig = new Dispatcher(8, false);
        }
        if (this.loginConfig == null) {
            Context context2 = this.context;
            AccountManager config = new AccountManager();
            // The AccountManager shares loginHelper as its callback. FacebookLoginCallback reaches
            // this manager's handler through that object.
            config.retryCount =0;
            ReadingProgressHelper state = new ReadingProgressHelper();
            config.sessionState = state;
            config.context = context2;
            config.callback =this.loginHelper;
            CategoryRepository dao = new CategoryRepository();
            SharedPreferences prefs =  context2.getSharedPreferences("setting", Context.MODE_PRIVATE);
            dao.primary = prefs;
            dao.secondary = context2.getSharedPreferences("GT_INFO", Context.MODE_PRIVATE);
            config.deviceHelper = dao;
            config.settings =  context2.getSharedPreferences("setting", Context.MODE_PRIVATE);
            this.loginConfig = config;
        }
        AccountLinker linker = new AccountLinker();
        linker.accountId = "";
        linker.displayLabel = "";
        linker.accountToken = "";
        this.loginInfo = linker;
        UserSettings settings = new UserSettings();
        // This placeholder 5 is overwritten below with the code parsed from LoginType.
        settings.bindingStatusCode = 5;
        this.userState = settings;

        settings.preferences = this.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Keys map to fields as written: "nickname" goes to userEmail, "icon" to userId, "userId"
        // to libraryName and "account" to userName.
        settings.userEmail = this.userState.preferences.getString("nickname", "");
        this.userState.userName = this.userState.preferences.getString("account", "");
        this.userState.userId= this.userState.preferences.getString("icon", "");
        this.userState.libraryName = this.userState.preferences.getString("userId", "");
        this.userState.email = this.userState.preferences.getString("fb_mailto", "");
        // MemberCenterSyncTask keeps the nickname and icon under these names too, and the players read them there
        this.userState.nickname = this.userState.userEmail;
        this.userState.icon = this.userState.userId;
        // When no binding status is stored, the default NO_BINDING is what gets parsed.
        this.userState.bindingStatus = org.jsoup.parser.SharedHelpers.parseBindingStatus(this.userState.preferences.getString("binding_status", "NO_BINDING"));
        this.userState.libraryId = this.userState.preferences.getString("userLibraryAppId", "");
        UserSettings userSettings = this.userState;
        userSettings.bindingStatusCode = org.jsoup.parser.LoginTypes.codeOf(userSettings.preferences.getString("LoginType", ""));

        this.userState.accessToken = new AccessTokenBean();
        this.userState.accessToken.setToken(this.userState.preferences.getString("accessToken", ""));
        this.userState.accessToken.setValidTime(this.userState.preferences.getString("accessToken_time", ""));
        this.userState.token = this.userState.preferences.getString("esRefreshToken", "");
        try {
            String token = this.userState.accessToken.getToken();
            // An empty stored time becomes "0", so SessionManager gets time 0. A non-numeric time
            // makes parseLong throw; the exception is caught and printed, and setToken is skipped.
            String validTime = this.userState.accessToken.getValidTime().isEmpty() ? "0" : this.userState.accessToken.getValidTime();
            long parseLong = Long.parseLong(validTime);
            SessionManager.setToken(parseLong, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.userState.storedValue = this.userState.preferences.getInt("iGold", 0);
        // The background task (code 18) starts only when the user counts as logged in, the stored
        // token is exactly empty (not null) and the network is up. The offline flag is cleared
        // under those same conditions.
        if (this.isLoggedIn(this.context)) {
            AccessTokenBean accessToken = this.userState.accessToken;
            if (accessToken != null && accessToken.getToken() != null && this.userState.accessToken.getToken().equals("")) {
                boolean connected = BookDownloader.getInstance().isNetworkConnected(this.context);
                if (connected) {
                    SharedPreferences prefs = this.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                    if (prefs != null) {
                        new Thread(new BackgroundTask( 18, this, prefs)).start();
                    }
                   this.clearOfflineFlag();
                }
            }
        }

        this.prefs = this.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        this.handler = handler;
        // A JVM-wide system property, so it affects every connection made afterwards that reads
        // http.keepAlive, not just this class's.
        System.setProperty("http.keepAlive", "true");
        AnalyticsTracker.logUserRole(this.context);
    }

    /**
     * Falls back to the stored context and returns false when there is none. It returns false only
     * when the last account is empty or equals the "notlogin" string, and LoginType is also empty.
     * Example: LoginType "FB" with no stored account still returns true.
     */
    public final boolean isLoggedIn(Context context) {
        if(context == null) {
            context = this.context;
            if(context == null) {
                return false;
            }
        }

        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        if(sp == null) {
            return false;
        }

        String loginType = sp.getString("LoginType", "");
        MultiplexAdapter helper = new MultiplexAdapter(0);
        helper.target = context;
        if((helper.getLastLoginAccount().equals("") || helper.getLastLoginAccount().equals(context.getResources().getString(R.string.notlogin))) && loginType.equals("")) {
            return false;
        }

        // loginStatus is created only the first time the check passes, and kept after that.
        if(this.loginStatus == null) {
            EmptySerializable status = new EmptySerializable();
                helper.getLastLoginAccount();
                context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("dpass", "");
                context.getSharedPreferences(AppConstants.lastGetFileKey, Context.MODE_PRIVATE).getString("icon", "");
            sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
            if (!sp.getBoolean("lastFbLogin", false)
                    && !sp.getBoolean("lastWeiboLogin", false)
                    && !sp.getBoolean("lastYahooLogin", false)) {
                sp.getBoolean("lastViboLogin", false);
            }
            this.loginStatus = status;
        }

        return true;
    }

 /**
  * commit() writes synchronously on the calling thread. A context must have been set, or this
  * throws.
  */
 public final void clearOfflineFlag() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("permission", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("beginofflineFlag", false);
        editor.commit();
    }

    /**
     * If the AccountManager was never built, init runs first with the current context and a null
     * handler. That init also replaces userState and sets handler to null. The AccountManager's
     * logout then runs, and the in-memory name is cleared.
     */
    public final void logout() {
        Context context = this.context;
        if (this.loginConfig == null) {
            this.init(this.context, null);
        }
        this.loginConfig.logout();
        this.accountName = "";
        AnalyticsTracker.logUserRole(context);
    }
}
