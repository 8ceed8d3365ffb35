/*
 * Keeps a signed-in session alive and tears it down, using the "setting" preferences, the static
 * token in SessionManager and the user state held by LoginManager. autoLogin decides from the
 * cached expiry whether to renew the token (refreshAccessToken) or re-login by stored type
 * (retryLogin), and handleLoginResult takes over after an interactive login and calls
 * syncAccessToken. Token renewal stores the token through SessionManager.setToken before the
 * profile, stored value, tracked product and permission requests that follow. The success paths
 * then share one tail: load the cart, refresh library detail, start the background task, run
 * onLoginSuccess and send the digest broadcast; logout undoes this state. Requests run
 * synchronously on the calling thread, and most methods need the Context constructor because they
 * use context and settings.
 */
package app.account2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.kosalgeek.android.caching.FileCacher;
import com.caldenor.prisaria.AppEventTask;
import com.caldenor.db.PubuDatabase;
import com.caldenor.network.Result;
import com.caldenor.network.beans.AccessTokenBean;
import com.caldenor.network.beans.ChannelListBean;
import com.caldenor.network.beans.EsliteTokenBean;
import com.caldenor.network.beans.LastPermissionBean;
import com.caldenor.network.beans.PermissionListBean;
import com.caldenor.network.beans.ProfileBean;
import com.caldenor.network.beans.StoredValueBean;
import com.caldenor.network.beans.sub.ChannelListDetail;
import com.caldenor.network.beans.sub.LibraryDetail;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import account.ui.CachedResultLoader;
import app.analytics2.AnalyticsTracker;
import app.bookdetail.ui.AccountSession;
import app.bitmap.ReadingProgressHelper;
import app.bookcase.model.AppState;
import app.bookcase.model.DeviceUtils;
import app.bookcase.model.SessionManager;
import app.bookcase2.BookcaseCache;
import app.crashreport.CrashReporter;
import app.download.BookDownloader;
import app.framework.CategoryRepository;
import app.licenses.CompositeHandler;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.network.api.ProfileApi;
import prefs.ReaderPrefs;
import app.recommend.RecommendManager;
import app.support.BookSyncUtils;
import app.support.MultiplexAdapter;
import app.support.PermissionChecker;
import app.support.TextHelper;
import app.task.AuthTask;
import app.task.BackgroundTask;
import app.text.StringFormatter;
import app.dao.CollectionDao;
import app.util.CartCipherHolder;
import app.util3.AppUtils;
import app.work.AppConfig;
import app.log.DebugUtils;
import com.caldenor.prisaria.MainApp;
import kotlin.jvm.internal.Intrinsics;

/**
 * Manages account authentication, token refresh, and login/logout.
 */
public final class AccountManager {

	// Class fields
	public static boolean retrying = false;

	// Instance fields
	public int retryCount = 0;
	/**
	 * The "setting" preferences, opened by the Context constructor. They hold accessToken,
	 * accessToken_time (the expiry as a decimal string), LoginType and the profile fields. The
	 * field is null under the no-arg constructor.
	 */
	public SharedPreferences settings;
	/**
	 * Created by the Context constructor; logout calls getClass() on it, which throws if it is
	 * null.
	 */
	public ReadingProgressHelper sessionState;
	/**
	 * Written to preferences as FB_Token by handleLoginResult when the login type code is 2.
	 */
	public String fbToken;
	/**
	 * Failure paths check this for null before calling DebugUtils.ensureReady; syncAccessToken
	 * calls sendCancelMessage on it after a successful sync.
	 */
	public MultiplexAdapter callback;
	/**
	 * Neither constructor sets this, so it must be assigned before retryLogin runs, because
	 * retryLogin reads getMinUserId from it for every login type.
	 */
	public CategoryRepository deviceHelper;
	/**
	 * Built lazily by signInWithGoogle on its first call and reused after that.
	 */
	public GoogleApiClient googleApiClient;
	/**
	 * Used for preferences, logging and broadcasts; setPackage on each broadcast keeps it inside
	 * this app's package.
	 */
	public Context context;

	// Methods

	/**
	 * @param strInteger String of integer
	 *                   Using Integer.valueOf() or Integer.parseInt() directly, it will get exception if strInteger is null.
	 *                   Instead, returning -1 if strInteger is null.
	 */
	public static int parseIntSafe(String strInteger) {
		// Null, the empty string and strings that TextHelper.isInteger rejects all give -1, so "4"
		// gives 4 and "abc" gives -1. Callers therefore cannot tell a rejected string from the
		// text "-1".
		if (strInteger == null) {
			// 當傳入的int值為null時，回傳-1
			return -1;
		} else if (strInteger.equals("")) {
			// 當傳入的String為空時，回傳-1
			return -1;
		} else if (!TextHelper.isInteger(strInteger)) {
			return -1;
		} else {
			// 將輸入字串轉型為整數
			return Integer.parseInt(strInteger);
		}
	}

	public final void signInWithGoogle() {
		// Requests the default sign-in scopes with no extra options.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();

		// The same task either waits for the connection callback or runs at once when the client
		// is already connected.
		AuthTask task = new AuthTask(this, 1);

		// The callbacks are bound to the task from the first call. Later calls that find the
		// client disconnected reconnect it, and the callback holding that first task is the one
		// that fires.
		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(new ConnectionCallbacks(task)).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
		}

		// connect() is asynchronous, so the task runs from ConnectionCallbacks once the connection
		// is up, not here.
		if (!googleApiClient.isConnected()) {
			googleApiClient.connect();
		} else {
			task.run();
		}
	}

	public static void runInBackground() {
		// Each call makes its own one-thread executor. shutdown() lets the submitted task finish
		// but accepts no more work, so the thread ends when the task is done.
		ExecutorService threadPool = Executors.newSingleThreadExecutor();
		threadPool.submit(new BackgroundTask(6));
		threadPool.shutdown();
	}

	public static void cacheBooks() {
		// Replace the locally stored collection items with the tracked products
		Result<List> trackProducts = ApiService.getInstanceOfType11().getTrackProducts();

		// Clearing happens only after a successful fetch, so a failed request leaves the
		// previously stored collection items in place.
		if (trackProducts.isSuccess()) {
			CollectionDao collectionItemsDao = PubuDatabase.converters.getInstance(DeviceUtils.context).notificationDao();
			CompositeHandler compositeHandler = new CompositeHandler(collectionItemsDao);
			compositeHandler.clearCollections();
			compositeHandler.insertCollectionItems(trackProducts.getResultBean());
		}
	}

	/**
	 * Copies a token cached in preferences back into SessionManager without contacting the server.
	 */
	public static void restoreAccessToken(Context context) {
		SharedPreferences accountSettings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		String accessToken = accountSettings.getString("accessToken", "");
		String accessTokenValidTime = accountSettings.getString("accessToken_time", "");

		// Both strings must be non-empty; Long.parseLong throws NumberFormatException if the
		// stored time is not a decimal number.
		if (accessToken.length() > 0 && accessTokenValidTime.length() > 0) {
			// Restore token
			SessionManager.setToken(Long.parseLong(accessTokenValidTime), accessToken);
		}
	}

	/**
	 * Maps the stored login-type name to the numeric binding code on the shared user state. Any
	 * name not listed, including "" and "LIBRARY", gets 5, and "GOOGLE" gives 15, the code that
	 * handleLoginResult and logout test for. A null name throws on equals.
	 */
	public static void setLoginType(String loginType) {
		UserSettings userState = LoginManager.getInstance().userState;

		if (loginType.equals("MIN")) {
			userState.bindingStatusCode = 1;
		} else if (loginType.equals("MIN_4G")) {
			userState.bindingStatusCode = 8;
		} else if (loginType.equals("FACEBOOK")) {
			userState.bindingStatusCode = 2;
		} else if (loginType.equals("GOOGLE")) {
			userState.bindingStatusCode = 15;
		} else if (loginType.equals("YAHOO")) {
			userState.bindingStatusCode = 3;
		} else if (loginType.equals("WEIBO")) {
			userState.bindingStatusCode = 6;
		} else if (loginType.equals("TANWAN_STAR")) {
			userState.bindingStatusCode = 7;
		} else if (loginType.equals("APTG_SSO")) {
			userState.bindingStatusCode = 9;
		} else if (loginType.equals("GENERAL")) {
			userState.bindingStatusCode = 4;
		} else if (loginType.equals("NEW_TANWAN_STAR")) {
			userState.bindingStatusCode = 11;
		} else if (loginType.equals("UMOBILE")) {
			userState.bindingStatusCode = 13;
		} else if (loginType.equals("CELCOM")) {
			userState.bindingStatusCode = 12;
		} else if (loginType.equals("ZIZI")) {
			userState.bindingStatusCode = 19;
		} else if (loginType.equals("ESLITE")) {
			userState.bindingStatusCode = 20;
		} else {
			userState.bindingStatusCode = 5;
		}
	}

	/**
	 * Runs at start-up. A fresh token is renewed, and a stale one goes through retryLogin. Either
	 * way a member_state_change broadcast follows, except when no login type is stored.
	 */
	public final void autoLogin() {
		SharedPreferences userPrefs = settings;
		String cachedToken = userPrefs.getString("accessToken", "");
		String tokenExpiryStr = userPrefs.getString("accessToken_time", "");
		// A missing expiry becomes 0, which makes the check below report the token as expired.
		long tokenExpiry = !tokenExpiryStr.equals("") ? Long.parseLong(tokenExpiryStr) : 0;
		String loginType = userPrefs.getString("LoginType", "");
		long now = System.currentTimeMillis();
		// The expiry is compared directly with System.currentTimeMillis(). With r = tokenExpiry -
		// now, the test reduces to r - r/10 <= 0, which holds only when r <= 0. For example,
		// expiry 1000 and now 900 give 900 >= 990, false, while now 1000 gives true. The
		// tenth-of-remaining margin therefore shrinks to nothing at expiry.
		boolean expired = now >= tokenExpiry - ((tokenExpiry - now) / 10);

		DebugUtils.uploadInBackground(context, "user", "[AutoLogin] tokenValid: " + !expired + ", loginType: " + loginType);

		// A stored "GT_SSO" login type always takes the re-login branch, even when the cached
		// token is still fresh.
		if (cachedToken.length() > 0 && tokenExpiryStr.length() > 0 && !expired && !loginType.equals("GT_SSO")) {
			DebugUtils.uploadInBackground(context, "user", "[AutoLogin] token is valid");
			setLoginType(loginType);

			// On this build the separate refresh token is renewed first, and the access token is
			// renewed only if that succeeds. Otherwise the user is logged out and a broadcast asks
			// for the login screen.
			if (AppConfig.isEsliteBuild()) {
				boolean isEsliteSuccess = refreshEsliteToken();
				if (isEsliteSuccess) {
					int acctResult = refreshAccessToken();
					DebugUtils.uploadInBackground(context, "user", "[AutoLogin] token is valid and login result:" + acctResult + ", status:" + NetConnector.lastResponseCode);
				} else {
					// A getClass() call whose result is discarded only throws NullPointerException
					// when userState is null. The same holds for every such call in this class.
					LoginManager.getInstance().userState.getClass();

					if (callback != null) {
						DebugUtils.ensureReady();
					}

					logout();

					Intent logoutIntent = new Intent("action_eslite_show_login");
					logoutIntent.setPackage(context.getPackageName());
					context.sendBroadcast(logoutIntent);
				}
			} else {
				int acctResult = refreshAccessToken();
				DebugUtils.uploadInBackground(context, "user", "[AutoLogin] token is valid and login result:" + acctResult + ", status:" + NetConnector.lastResponseCode);
			}

			// BookcaseSync is a lazily created singleton. Sync is restarted only when it is not
			// already active, so a running sync is not interrupted.
			if (BookcaseSync.instance == null) {
				BookcaseSync.instance = new BookcaseSync();
			}

			BookcaseSync bookMarkUtils = BookcaseSync.instance;
			Intrinsics.checkNotNull(bookMarkUtils);
			boolean isBookMarkSyncActive = bookMarkUtils.active;

			if (!isBookMarkSyncActive) {
				if (BookcaseSync.instance == null) {
					BookcaseSync.instance = new BookcaseSync();
				}

				BookcaseSync bookMarkUtils2 = BookcaseSync.instance;
				Intrinsics.checkNotNull(bookMarkUtils2);
				BookcaseSync.restartSync(context);
			}
		} else {
			// With no stored login type the method returns here, so a user who never logged in
			// gets no member_state_change broadcast.
			if (TextUtils.isEmpty(loginType)) {
				return;
			}
			DebugUtils.uploadInBackground(context, "user", "[AutoLogin] token not valid");
			int loginResult = retryLogin();
			DebugUtils.uploadInBackground(context, "user", "[AutoLogin] login result:" + loginResult + ", status:" + NetConnector.lastResponseCode);
		}

		// The intent type intent_type_autologin lets receivers tell this broadcast from the ones
		// sent by onLoginSuccess and logout.
		Intent intent = new Intent("action_member_state_change");
		intent.setType("intent_type_autologin");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Returns 0 once a token bean came back and the follow-up steps ran; otherwise it returns 1.
	 * On 0 it also runs the shared post-login tail, calling onLoginSuccess(false) so no
	 * member_state_change broadcast comes from there.
	 */
	public final int refreshAccessToken() {
		Context context = this.context;
		SharedPreferences settings = this.settings;
		int loginMsg = 1;

		try {
			System.gc();
			Result<AccessTokenBean> result = ApiService.getInstanceOfType10().renewAccessToken();
			AccessTokenBean accessTokenData = result.getResultBean();
			if (result.isSuccess()) {
				LoginManager.getInstance().userState.accessToken = accessTokenData;
				String token = LoginManager.getInstance().userState.accessToken.getToken();
				// The token has to reach SessionManager before the calls below, because
				// refreshStoredValue signs its request with SessionManager.validTime and token.
				SessionManager.setToken(Long.parseLong(LoginManager.getInstance().userState.accessToken.getValidTime()), token);
				DebugUtils.uploadInBackground(context, "user", "[AccessToken] AutoLogin getAccessToken success");
			} else {
				DebugUtils.uploadInBackground(context, "user", "[AccessToken] AutoLogin getAccessToken fail response code " + NetConnector.lastResponseCode);
			}

			// Persisting depends on the bean being non-null, not on isSuccess(). A result that
			// reports success with a null bean throws at getToken above, and the catch turns that
			// into 1.
			if (accessTokenData != null) {
				settings.edit().putString("accessToken", accessTokenData.getToken()).apply();
				settings.edit().putString("accessToken_time", accessTokenData.getValidTime()).apply();
				// Both time stamps are set to the same current time, and syncAccessToken writes
				// them the same way.
				settings.edit().putLong("accessToken_next_checktime", System.currentTimeMillis()).apply();
				settings.edit().putLong("gt_accessToken_current_time", System.currentTimeMillis()).apply();

				System.gc();
				// The user-state fields are filled exactly as written: libraryName from getUserId,
				// userId from getIcon and email from getMailTo. syncAccessToken uses the same
				// mapping, so keep the two in step.
				Result<ProfileBean> profileResult = ApiService.getInstanceOfType10().getProfile();
				if (profileResult.isSuccess()) {
					settings.edit().putString("account", profileResult.getResultBean().getAccount()).apply();
					settings.edit().putString("FBACCOUNT", profileResult.getResultBean().getAccount()).apply();
					settings.edit().putString("icon", profileResult.getResultBean().getIcon()).apply();
					settings.edit().putString("userId", profileResult.getResultBean().getUserId()).apply();
					settings.edit().putString("fb_mailto", profileResult.getResultBean().getMailTo()).apply();

					LoginManager.getInstance().userState.libraryName = profileResult.getResultBean().getUserId();
					LoginManager.getInstance().userState.userName = profileResult.getResultBean().getAccount();
					LoginManager.getInstance().userState.userId = profileResult.getResultBean().getIcon();
					UserSettings userState = LoginManager.getInstance().userState;
					ProfileBean profileBean = profileResult.getResultBean();
					profileBean.getMailTo();
					userState.getClass();
					userState.email = profileBean.getMailTo();

					// The nickname is stored in preferences and in userState.userEmail only when
					// AppConfig does not disable nicknames.
					if (!AppConfig.isNicknameDisabled()) {
						settings.edit().putString("nickname", profileResult.getResultBean().getNickname()).apply();
						LoginManager.getInstance().userState.userEmail = profileResult.getResultBean().getNickname();
					}
				}

				// Order matters: stored value, then tracked products, then permissions.
				// checkBuffetPermission also runs the device blacklist checks and sends its own
				// broadcast.
				refreshStoredValue();
				AccountManager.cacheBooks();
				checkBuffetPermission();

				DebugUtils.uploadInBackground(context, "user", "[AccessToken] AutoLogin getAccessToken success");

				AnalyticsTracker.logUserRole(DeviceUtils.context);
				AnalyticsTracker.logLogin(DeviceUtils.context, org.jsoup.parser.LoginTypes.nameOf(LoginManager.getInstance().userState.bindingStatusCode));

				LoginManager.getInstance().userState.getClass();
				loginMsg = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.uploadInBackground(context, "user", "[AccessToken] getAccessToken exception " + e.toString());
			CrashReporter.logMessage("getAccessToken catch exception !!");
			CrashReporter.saveCrashLog(context, e);
		}
		if (loginMsg != 0) {
			return loginMsg;
		}

		// The same tail runs in handleLoginResult after syncAccessToken. The cart loads before
		// library detail, and the background task starts before the success broadcasts.
		CartCipherHolder.getInstance2().loadCart();
		this.refreshLibraryDetail();
		AccountManager.runInBackground();

		this.onLoginSuccess(false);

		this.sendDigestHyperlinkBroadcast();
		return loginMsg;
	}

	/**
	 * Queries the device blacklist in three steps: ALL_DENY, then PERMISSION_DENY, then
	 * ADD_WATERMARK. The first "true" answer stops the later queries. The first query is outside
	 * the try, so its exceptions reach the caller; checkBuffetPermission catches them.
	 */
	public final void checkBlackList(Context context) {
		String deviceId = DeviceUtils.getDeviceId(this.context);
		ApiService service = ApiService.getInstanceOfType1();

		String allDenied = service.checkDeviceBlacklist(deviceId, "ALL_DENY");
		DebugUtils.uploadInBackground(context, "user", StringFormatter.concat("checkBlackList :: allDeny ", allDenied, " deviceId ", deviceId));
		// blackListIsAllDeny is written only when the answer is "true", so any earlier stored
		// value stays as it was.
		if (allDenied.equals("true")) {
			LoginManager.getInstance().userState.preferences.edit().putString("blackListIsAllDeny", allDenied).commit();
		} else {
			try {
				service = ApiService.getInstanceOfType1();

				String permissionDenied = service.checkDeviceBlacklist(deviceId, "PERMISSION_DENY");
				DebugUtils.uploadInBackground(context, "user", "checkBlackList :: isPermissionDeny " + permissionDenied + " deviceId " + deviceId);
				LoginManager.getInstance().userState.preferences.edit().putString("isPermissionDeny", permissionDenied).commit();
				// When permission is denied the watermark flag is not queried, and isAddWaterMark
				// keeps its previous value.
				if (permissionDenied.equals("true")) {
					return;
				}

				service = ApiService.getInstanceOfType1();

				String addWaterMark = service.checkDeviceBlacklist(deviceId, "ADD_WATERMARK");
				DebugUtils.uploadInBackground(context, "user", "checkBlackList :: addWaterMark " + addWaterMark + " deviceId " + deviceId);
				LoginManager.getInstance().userState.preferences.edit().putString("isAddWaterMark", addWaterMark).commit();

			} catch (Exception e) {
				DebugUtils.uploadInBackground(context, "user", "checkBlackList ::" + e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches all permissions and stores them in preferences and the user state. The blacklist
	 * check runs whether or not the fetch succeeded.
	 */
	public final void checkBuffetPermission() {
		Context context = this.context;

		try {
			System.gc();
			Result<PermissionListBean> permissions = ApiService.getInstanceOfType2().getAllPermissions();
			if (permissions.isSuccess()) {
				DebugUtils.uploadInBackground(DeviceUtils.context, "user", "[BuffetPermission] checkPermission success");
				PermissionChecker.savePermissions(context, permissions);
				LoginManager.getInstance().userState.permissionList = permissions.getResultBean();
			}
			checkBlackList(context);
		} catch (Exception e) {
			DebugUtils.uploadInBackground(context, "user", "[BuffetPermission] checkPermission859 ::" + e.toString());
			e.printStackTrace();
		}

		// The update broadcast sits outside the try, so it is sent after both success and failure.
		Intent intent = new Intent("action_buffet_permission_update");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Acts on the numeric result of an interactive login. The codes -1, 1 and 16 take the failure
	 * branch at the bottom, and 99, 17 and 18 return at once. Codes 0 and 4 save the login type
	 * and code first. Those, along with 5, 10, 11, 12 and any unlisted code, reach the isLoggedIn
	 * check.
	 */
	public final void handleLoginResult(int loginMsg, int loginType, Runnable callback) {

		Context context = this.context;

		if (!(loginMsg == -1 || loginMsg == 1 || loginMsg == 16)) {
			if (loginMsg == 0 || loginMsg == 4) {
				SharedPreferences settings = this.settings;

				// The type code is turned back into its name, the form setLoginType and retryLogin
				// read from preferences.
				settings.edit().putString("LoginType", org.jsoup.parser.LoginTypes.nameOf(loginType)).apply();
				settings.edit().putInt("LoginMsg", loginMsg).apply();

				// Code 2 also keeps the Facebook token, and code 7 keeps the session's account id
				// with the current time.
				if (loginType == 2) {
					settings.edit().putString("FB_Token", this.fbToken).apply();
				} else if (loginType == 7) {
					String contractId = AccountSession.getInstance().accountId;
					DebugUtils.ensureReady();
					settings.edit().putString("viboContractId", AccountSession.getInstance().accountId).apply();
					settings.edit().putLong("viboTimeMillis", System.currentTimeMillis()).apply();
				}

				LoginManager.getInstance().userState.getClass();

				// The caller's callback runs after the login type is saved but before
				// bindingStatusCode is updated.
				if (callback != null) {
					callback.run();
				}

				if (loginMsg == 4) {
					LoginManager.getInstance().userState.getClass();
				}

				LoginManager.getInstance().userState.bindingStatusCode = loginType;
			} else if (loginMsg == 5) {
				LoginManager.getInstance().userState.getClass();
			} else if (loginMsg == 10) {
				LoginManager.getInstance().userState.getClass();
			} else if (loginMsg == 11) {
				LoginManager.getInstance().userState.getClass();
			} else if (loginMsg == 12) {
				LoginManager.getInstance().userState.getClass();
			} else if (loginMsg == 99) {
				if (this.callback != null) {
					DebugUtils.ensureReady();
				}
				return;
			} else if (loginMsg == 17 || loginMsg == 18) {
				LoginManager.getInstance().userState.getClass();
				return;
			}

			// Only a logged-in state starts the token sync and the post-login tail, and here
			// onLoginSuccess(true) also sends member_state_change.
			boolean syncSuccess = LoginManager.getInstance().isLoggedIn(context);
			if (syncSuccess) {
				this.syncAccessToken();

				CartCipherHolder.getInstance2().loadCart();
				this.refreshLibraryDetail();
				AccountManager.runInBackground();

				this.onLoginSuccess(true);

				this.sendDigestHyperlinkBroadcast();
				return;
			}
			return;
		}

		// Code 16 on a Facebook login signs out of the Facebook SDK and locally, then posts
		// FacebookLoginRunnable to the UI thread. A context that is not an Activity skips that
		// last step.
		if (loginMsg == 16 && loginType == 2) {
			com.facebook.login.LoginManager fbMgr = com.facebook.login.LoginManager.getInstance();
			fbMgr.logOut();
			this.logout();

			if (context != null && context instanceof Activity) {
				Activity actContext = (Activity) context;
				actContext.runOnUiThread(new FacebookLoginRunnable(this));
			}
		} else if (loginType == 15) {

			if (loginMsg == 1 || loginMsg == -1) {
				LoginManager.getInstance().userState.getClass();
			} else {
				LoginManager.getInstance().userState.getClass();
			}

		} else if (LoginManager.getInstance().userState != null) {
			LoginManager.getInstance().userState.getClass();
		}
	}

	/**
	 * Broadcasts that permission loading starts, then fetches the last permission synchronously
	 * and saves its day count as the "permission" string, or "0" when no bean comes back.
	 */
	public final void onLoginSuccess(boolean showToast) {
		Intent intent = new Intent("action_start_get_last_permission");
		Context context = this.context;
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);

		Result<LastPermissionBean> response = ApiService.getInstanceOfType2().getLastPermission();

		SharedPreferences accountSettings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		String accountName = accountSettings.getString("account", "");

		SharedPreferences readRecords = context.getSharedPreferences("read_record", Context.MODE_PRIVATE);
		// Reads and writes back the same count under "<account>_COUNT", for example "abc_COUNT",
		// so the key exists afterwards (0 if it was absent).
		int readCount = readRecords.getInt(accountName + "_COUNT", 0);
		readRecords.edit().putInt(accountName + "_COUNT", readCount).commit();

		if (response.getResultBean() != null) {
			String permissionDays = String.valueOf(response.getResultBean().getDays());
			accountSettings.edit().putString("permission", permissionDays).commit();
		} else {
			accountSettings.edit().putString("permission", "0").commit();
		}

		Intent addFavorite = new Intent();
		addFavorite.setAction("action_add_favorite_when_login");
		addFavorite.setPackage(context.getPackageName());
		context.sendBroadcast(addFavorite);

		// Only the interactive login path passes true; autoLogin sends its own member_state_change
		// instead.
		if (showToast) {
			Intent stateChange = new Intent("action_member_state_change");
			stateChange.setPackage(context.getPackageName());
			context.sendBroadcast(stateChange);
		}

		Intent couponRedeem = new Intent("gt_coupon_redeem");
		couponRedeem.setPackage(context.getPackageName());
		context.sendBroadcast(couponRedeem);

		// Flags the application object for a refresh after login.
		MainApp.getInstance().needsRefresh = true;
	}

	/**
	 * Stores the user's library id and its JSON detail. If the id is non-null, it renews the
	 * access token and fetches the detail again under the new token.
	 */
	public final void refreshLibraryDetail() {
		Result<LibraryDetail> libraryResult = ApiService.getInstanceOfType8().getLibraryName();

		if (libraryResult.isSuccess()) {
			String libraryAppId = libraryResult.getResultBean().getId();
			SharedPreferences settings = this.settings;
			settings.edit().putString("userLibraryAppId", libraryAppId).commit();
			LoginManager.getInstance().userState.libraryId = libraryAppId;

			UserSettings userState = LoginManager.getInstance().userState;
			LibraryDetail libraryDetail = libraryResult.getResultBean();
			String libraryJson = new Gson().toJson(libraryDetail);
			SharedPreferences userPrefs = userState.preferences;
			// The first JSON is stored without checking the bean; the second fetch below is stored
			// only when it succeeded and its bean is non-null.
			if (userPrefs != null) {
				userPrefs.edit().putString("userLibraryDetail", libraryJson).apply();
			}

			if (libraryAppId != null) {
				Result<AccessTokenBean> accessTokenResult = ApiService.getInstanceOfType10().renewAccessToken();

				if (accessTokenResult.isSuccess() && accessTokenResult.getResultBean() != null) {
					AccessTokenBean accessTokenData = accessTokenResult.getResultBean();

					LoginManager.getInstance().userState.accessToken = accessTokenData;
					String token = LoginManager.getInstance().userState.accessToken.getToken();
					SessionManager.setToken(Long.parseLong(LoginManager.getInstance().userState.accessToken.getValidTime()), token);

					// This renewal updates only accessToken and accessToken_time, not the two
					// check-time keys that refreshAccessToken writes.
					settings.edit().putString("accessToken", accessTokenData.getToken()).apply();
					settings.edit().putString("accessToken_time", accessTokenData.getValidTime()).apply();

					Result<LibraryDetail> postTokenLibResult = ApiService.getInstanceOfType8().getLibraryName();
					UserSettings postTokenUserState = LoginManager.getInstance().userState;
					LibraryDetail postTokenDetail = postTokenLibResult.getResultBean();
					String postTokenJson = new Gson().toJson(postTokenDetail);
					SharedPreferences postTokenPrefs = postTokenUserState.preferences;
					if (postTokenPrefs != null && postTokenLibResult.isSuccess() && postTokenDetail != null) {
						postTokenPrefs.edit().putString("userLibraryDetail", postTokenJson).apply();
					}
				}
			}
		}
	}

	/**
	 * Builds the stored-value URL directly from SessionManager's validTime and token, so it needs
	 * a token set first. A response that fails to parse counts as failure and changes nothing.
	 */
	public final void refreshStoredValue() {
		BaseApi profileApi = ProfileApi.INSTANCE;
		Result<StoredValueBean> result = new Result<StoredValueBean>();
		String response = NetConnector.getWithRedirect(BaseApi.buildUrl(("https://" + BaseApi.baseHost + "/api/mobile/profile/1.0/storedvalue"), BaseApi.buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token)), false);
		StoredValueBean storedValueData = profileApi.jsonParser.parser(response, StoredValueBean.class);
		if (storedValueData != null) {
			result.setResultBean(storedValueData);
			result.setSuccess(true);
		} else {
			result.setResultBean(null);
			result.setSuccess(false);
		}

		if (result.isSuccess()) {
			// commit() writes iGold synchronously before the user state is updated.
			settings.edit().putInt("iGold", result.getResultBean().getStoredvalue()).commit();
			UserSettings userState = LoginManager.getInstance().userState;
			int storedValue = result.getResultBean().getStoredvalue();
			userState.storedValue = storedValue;
		}
	}

	/**
	 * The AuthTask and the background task run on two separate one-thread executors, so neither
	 * waits for the other and their order is not fixed.
	 */
	public final void refreshAllAsync() {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(new AuthTask(this, 3));
		executor.shutdown();

		AccountManager.runInBackground();
	}

	/**
	 * The first two arguments go to loginWithAppId and, on result 0 or 4, are saved as daccount
	 * and dpass. A non-numeric server reply parses to -1, which handleLoginResult treats as
	 * failure.
	 */
	public final int loginWithCredentials(String deviceId, String deviceType, int bindingType, String latCoord, boolean withLockCheck) {
		ApiService.getInstanceOfType10().getClass();
		int loginMsg = AccountManager.parseIntSafe(ApiService.loginWithAppId(deviceId, deviceType, latCoord));

		saveAccountInfo(loginMsg, deviceId, deviceType);
		handleLoginResult(loginMsg, bindingType, null);
		return loginMsg;
	}

	/**
	 * Same flow as refreshAccessToken but uses fetchAccessToken and synchronous commit() writes.
	 * It returns nothing: failure is reported only through the callback field and logs.
	 */
	public final void syncAccessToken() {
		MultiplexAdapter callback = this.callback;
		Context context = this.context;
		SharedPreferences settings = this.settings;

		try {
			System.gc();
			Result<AccessTokenBean> tokenResult = ApiService.getInstanceOfType10().fetchAccessToken();

			AccessTokenBean accessTokenData = tokenResult.getResultBean();
			if (tokenResult.isSuccess()) {
				com.facebook.login.ProxySettings.formatTime(Long.valueOf(tokenResult.getResultBean().getValidTime()), "yyyy/MM/dd HH:mm:ss");
				LoginManager.getInstance().userState.accessToken = accessTokenData;
				String token = LoginManager.getInstance().userState.accessToken.getToken();
				SessionManager.setToken(Long.parseLong(LoginManager.getInstance().userState.accessToken.getValidTime()), token);
			} else {
				DebugUtils.uploadInBackground(context, "user", "getAccessToken response code " + NetConnector.lastResponseCode);
			}

			// A null bean, whether the request failed or not, ends the sync here with no
			// preference changes.
			if (accessTokenData == null) {
				if (callback != null) {
					DebugUtils.ensureReady();
				}
			} else {
				settings.edit().putString("accessToken", accessTokenData.getToken()).commit();
				settings.edit().putString("accessToken_time", accessTokenData.getValidTime()).commit();
				settings.edit().putLong("accessToken_next_checktime", System.currentTimeMillis()).commit();
				settings.edit().putLong("gt_accessToken_current_time", System.currentTimeMillis()).commit();

				System.gc();
				Result<ProfileBean> profileResult = ApiService.getInstanceOfType10().getProfile();
				if (profileResult.isSuccess()) {
					settings.edit().putString("account", profileResult.getResultBean().getAccount()).commit();
					settings.edit().putString("FBACCOUNT", profileResult.getResultBean().getAccount()).commit();
					settings.edit().putString("icon", profileResult.getResultBean().getIcon()).commit();
					settings.edit().putString("userId", profileResult.getResultBean().getUserId()).commit();
					settings.edit().putString("fb_mailto", profileResult.getResultBean().getMailTo()).commit();

					LoginManager.getInstance().userState.userName = profileResult.getResultBean().getAccount();
					LoginManager.getInstance().userState.userId = profileResult.getResultBean().getIcon();
					LoginManager.getInstance().userState.libraryName = profileResult.getResultBean().getUserId();
					LoginManager.getInstance().userState.email = profileResult.getResultBean().getMailTo();

					if (!AppConfig.isNicknameDisabled()) {
						settings.edit().putString("nickname", profileResult.getResultBean().getNickname()).commit();
						LoginManager.getInstance().userState.userEmail = profileResult.getResultBean().getNickname();
					}

					// When AppUtils reports the feature enabled, an AppEventTask with the profile
					// user id runs on its own executor, so it does not delay the steps below.
					String userId = profileResult.getResultBean().getUserId();
					if (app.sync.AppUtils.isEnabled()) {
						ExecutorService executor = Executors.newSingleThreadExecutor();
						executor.submit(new AppEventTask(userId, 1));
						executor.shutdown();
					}
				}

				refreshStoredValue();
				AccountManager.cacheBooks();
				checkBuffetPermission();

				AnalyticsTracker.logUserRole(DeviceUtils.context);
				AnalyticsTracker.logLogin(DeviceUtils.context, org.jsoup.parser.LoginTypes.nameOf(LoginManager.getInstance().userState.bindingStatusCode));

				LoginManager.getInstance().userState.getClass();

				// sendCancelMessage is sent only after every step of the sync has finished.
				if (callback != null) {
					callback.sendCancelMessage();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.uploadInBackground(context, "user", "getAccessToken exception " + e.toString());
			CrashReporter.logMessage("getAccessToken catch exception !!");
			CrashReporter.saveCrashLog(context, e);

			if (callback != null) {
				DebugUtils.ensureReady();
			}
		}
	}

	/**
	 * Renews the separate refresh token held in userState.token and saves the new one in
	 * preferences as esRefreshToken. It returns false with no request when SessionManager.token is
	 * empty, for example right after logout.
	 */
	public final boolean refreshEsliteToken() {
		BaseApi apiService = ApiService.getInstanceOfType10();
		BaseApi apiInst = apiService;
		String apiUrl = new StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/eslite/renew-refresh-token").toString();
		Result<EsliteTokenBean> tokenResponse = new Result<EsliteTokenBean>();
		if (SessionManager.token.equals("")) {
			tokenResponse.setSuccess(false);
			tokenResponse.setResultBean(null);
		} else {
			StringBuilder url = new StringBuilder().append(apiUrl).append("?validTime=");
			// The query carries three parameters in order: validTime, the session token and the
			// current refresh token, each appended as it stands.
			String result = app.network.api.NetConnector.getWithRedirect(new StringBuilder().append(new StringBuilder().append(url.append(SessionManager.validTime).toString()).append("&token=").append(SessionManager.token).toString()).append("&esRefreshToken=").append(LoginManager.getInstance().userState.token).toString(), false);
			EsliteTokenBean esliteTokenData = apiInst.jsonParser.parser(result, EsliteTokenBean.class);
			boolean isValid = esliteTokenData != null;
			if (isValid) {
				tokenResponse.setSuccess(true);
				tokenResponse.setResultBean(esliteTokenData);
			} else {
				DebugUtils.uploadInBackground(DeviceUtils.context, "user", "[Eslite][Refresh Eslite Token] refresh fail: " + result);
				tokenResponse.setSuccess(false);
				tokenResponse.setResultBean(null);
			}
		}
		if (!(tokenResponse.isSuccess()) || tokenResponse.getResultBean() == null) {
			DebugUtils.uploadInBackground(DeviceUtils.context, "user", "[Eslite][Refresh Eslite Token] refresh fail");
			return false;
		}
		String token = tokenResponse.getResultBean().getEsRefreshToken();
		LoginManager.getInstance().userState.token = token;

		settings.edit().putString("esRefreshToken", tokenResponse.getResultBean().getEsRefreshToken()).apply();
		DebugUtils.uploadInBackground(DeviceUtils.context, "user", "[Eslite][Refresh Eslite Token] refresh succes");
		return true;
	}

	/**
	 * Every call adds one to retryCount. From the sixth call on, a Facebook login is logged out,
	 * the count resets to 0 and -5 is returned. Other types keep retrying, and their count is not
	 * reset here.
	 */
	public final int retryLogin() {
		this.retryCount++;
		DebugUtils.uploadInBackground(context, "user", "checkRetryCount = " + this.retryCount);

		if (this.retryCount > 5) {
			Context context = this.context;
			if (context != null) {
				DebugUtils.uploadInBackground(context, "user", "retryCount >RETRY_MAX " + this.retryCount + " setLogout");
			}
			SharedPreferences prefs = this.settings;
			if (prefs != null && prefs.getString("LoginType", "").equals("FACEBOOK")) {
				logout();
				this.retryCount = 0;
				DebugUtils.uploadInBackground(context, "user", "RetryLogin Max");
				return -5;
			}
		}

		// retrying is cleared only on the -10 fall-through; the early returns through
		// refreshAccessToken leave it true.
		retrying = true;
		// Read before any branching, so deviceHelper and the id it returns must be non-null for
		// every login type.
		String minUserId = this.deviceHelper.getMinUserId();
		String loginType = settings.getString("LoginType", "");
		DebugUtils.uploadInBackground(context, "user", "[AutoLogin] loginType: " + loginType);

		if (loginType.equals("GENERAL") || loginType.equals("LIBRARY") || loginType.equals("NEW_TANWAN_STAR") || loginType.equals("CELCOM") || loginType.equals("UMOBILE") || loginType.equals("DIGI")) {
			return refreshAccessToken();
		}

		if (loginType.equals("ZIZI")) {
			return refreshAccessToken();
		}

		// If renewing the refresh token fails, the user is logged out, shown the login screen and
		// gets -10.
		if (loginType.equals("ESLITE")) {
			boolean esliteRefreshed = refreshEsliteToken();
			if (esliteRefreshed) {
				return refreshAccessToken();
			}

			LoginManager.getInstance().userState.getClass();
			if (this.callback != null) {
				DebugUtils.ensureReady();
			}

			logout();

			Intent intent = new Intent("action_eslite_show_login");
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		} else {
			if (loginType.equals("FACEBOOK")) {
				return this.refreshAccessToken();
			}

			if (loginType.equals("WEIBO")) {
				return this.refreshAccessToken();
			}

			if (loginType.equals("GOOGLE")) {
				return this.refreshAccessToken();
			}

			// The MIN types renew only when a min user id exists; with none they fall through to
			// -10.
			if (minUserId.length() > 0) {

				if (loginType.equals("MIN_4G") || loginType.equals("MIN")) {
					return this.refreshAccessToken();
				}
			}

			LoginManager.getInstance().userState.getClass();
			if (this.callback != null) {
				DebugUtils.ensureReady();
			}
		}
		retrying = false;
		int failCode = -10;
		return failCode;
	}

	public final void saveAccountInfo(int loginResult, String daccount, String dpass) {
		// Saved only for the codes that handleLoginResult treats as success. The log line records
		// just whether each value is empty, and a null argument throws on isEmpty.
		if (loginResult == 0 || loginResult == 4) {
			settings.edit().putString("daccount", daccount).apply();
			settings.edit().putString("dpass", dpass).apply();
			DebugUtils.uploadInBackground(context, "user", "saveAccountInfo a " + daccount.isEmpty() + " p " + dpass.isEmpty());
		}
	}

	/**
	 * Reads the flag from BookSyncUtils.digestIdPrefs after constructing a BookSyncUtils; a null
	 * prefs object counts as false.
	 */
	public final void sendDigestHyperlinkBroadcast() {
		BookSyncUtils utils = new BookSyncUtils(DeviceUtils.context, 8);
		SharedPreferences prefs = BookSyncUtils.digestIdPrefs;
		boolean hasHyperlink = prefs != null ? prefs.getBoolean("digest_hyperlink", false) : Boolean.FALSE;
		if (hasHyperlink) {
			Intent hyperIntent = new Intent();
			hyperIntent.setAction("digest_hyperlink");
			Context context2 = this.context;
			hyperIntent.setPackage(context2.getPackageName());
			context2.sendBroadcast(hyperIntent);
		}
	}

	/**
	 * Tears the session down in order: sync page views, stop and clear the bookcase, rebind the
	 * device, clear the track cache and sign out of the provider. It then wipes local tables and
	 * preferences, clears the token, cart and cookies, and broadcasts member_state_change.
	 */
	public final void logout() {
		Context context = this.context;
		DebugUtils.uploadInBackground(context, "user", "setLogout");

		this.sessionState.getClass();
		Intrinsics.checkNotNullParameter(context, "context");

		// Page views are synced only with a usable network, using the cached channel list when
		// present. Otherwise the list comes from the loader cache, or from the server when nothing
		// is cached.
		if (BookDownloader.getInstance().isNetworkUsable(context)) {
			ArrayList channels = AppUtils.cachedPages;

			if (channels != null) {
				AppUtils.syncPageViews(channels);
			} else {
				String domain = com.facebook.login.ProxySettings.getDomain(context);
				Intrinsics.checkNotNullExpressionValue(domain, "getDomain(context)");
				CachedResultLoader loader = new CachedResultLoader(context, ChannelListBean.class, domain);

				Result result = loader.getCachedResult(24, "channels");

				if (result == null) {
					ApiService.getInstanceOfType2().getClass();
					String response = NetConnector.getWithRedirect("https://" + BaseApi.baseHost + "/api/mobile/prisaria/3.0/channel", false);
					Intrinsics.checkNotNullExpressionValue(response, "getInstance().channels");
					result = loader.cacheResponse("channels", response);
				}

				ArrayList filteredChannels = new ArrayList<>();

				if (result.isSuccess()) {
					ChannelListDetail[] allChannels = ((ChannelListBean) result.getResultBean()).getData();
					Intrinsics.checkNotNullExpressionValue(allChannels, "channelListResponse.resultBean.data");

					for (ChannelListDetail channel : allChannels) {
						// Keeps channels whose numeric id is under 10000, except id "1": ids "1",
						// "25" and "10000" leave only "25". A non-numeric id throws out of logout.
						if (Integer.parseInt(channel.getId()) < 10000 && !Intrinsics.areEqual(channel.getId(), "1")) {
							filteredChannels.add(channel);
						}
					}

					AppUtils.cachedPages = filteredChannels;
					AppUtils.syncPageViews(filteredChannels);
				}
			}
		}

		RecommendManager.getInstance().reset();

		if (BookcaseSync.instance == null) {
			BookcaseSync.instance = new BookcaseSync();
		}

		BookcaseSync bookMarkUtils = BookcaseSync.instance;
		Intrinsics.checkNotNull(bookMarkUtils);
		// Sync is marked inactive so that a later autoLogin or initLoginState restarts it.
		bookMarkUtils.active = false;

		if (BookcaseSync.instance == null) {
			BookcaseSync.instance = new BookcaseSync();
		}

		BookcaseSync bookMarkUtils2 = BookcaseSync.instance;
		Intrinsics.checkNotNull(bookMarkUtils2);

		BookcaseCache cache = BookcaseCache.instance;
		// The pending list is replaced and the cache file deleted, so a bookcase from this session
		// is not reloaded by the next user.
		BookcaseCache.pendingList = new ArrayList<>();

		BookcaseCache.clearList();
		context.deleteFile(BookcaseCache.FILE_NAME);

		BookcaseSync.loaded = false;
		BookcaseSync.ready = false;
		bookMarkUtils2.active = false;

		if (BookcaseSync.instance == null) {
			BookcaseSync.instance = new BookcaseSync();
		}

		Intrinsics.checkNotNull(BookcaseSync.instance);

		ApiService.getInstanceOfType1().bindDevice(DeviceUtils.getDeviceId(context), "PRISARIA");

		FileCacher<?> fileCacher = new FileCacher<Object>(context, "TrackListToLocalCache");
		if (fileCacher.hasCache()) {
			try {
				fileCacher.clearCache();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A Facebook login signs out of the SDK, while binding code 15 calls signInWithGoogle.
		// Failures in the Facebook call are only printed.
		if (org.jsoup.parser.LoginTypes.nameOf(LoginManager.getInstance().userState.bindingStatusCode).equals("FACEBOOK")) {
			try {
				com.facebook.login.LoginManager.getInstance().logOut();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (LoginManager.getInstance().userState.bindingStatusCode == 15) {
			signInWithGoogle();
		}

		// Clear the local tables except indexes 4 and 9
		try {
			// Indexes 1 to 13 are cleared, except 4 and 9, and index 0 is not touched. One failing
			// delete stops the loop, because the try encloses it.
			for (int i = 1; i < 14; i++) {
				if (i != 9 && i != 4) {
					database.LocalDatabase.database.getWritableDatabase().execSQL("delete from " + database.LocalDatabase.tableNames[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		DebugUtils.ensureReady();
		System.gc();

		// The six static handles are reopened first; two of them name the same "booksize" file, so
		// it is cleared twice.
		SessionManager.settingPrefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SessionManager.photoPrefs = context.getSharedPreferences("setphoto", Context.MODE_PRIVATE);
		SessionManager.progressPrefs = context.getSharedPreferences("progress", Context.MODE_PRIVATE);
		SessionManager.bookListVersionPrefs = context.getSharedPreferences("version_booklist", Context.MODE_PRIVATE);
		SessionManager.bookSizePrefs = context.getSharedPreferences("booksize", Context.MODE_PRIVATE);
		SessionManager.bookSizeCachePrefs = context.getSharedPreferences("booksize", Context.MODE_PRIVATE);

		// commit() makes the clears finish before the final broadcast reaches receivers.
		SessionManager.settingPrefs.edit().clear().commit();
		SessionManager.photoPrefs.edit().clear().commit();
		SessionManager.progressPrefs.edit().clear().commit();
		SessionManager.bookListVersionPrefs.edit().clear().commit();
		SessionManager.bookSizePrefs.edit().clear().commit();
		SessionManager.bookSizeCachePrefs.edit().clear().commit();

		DebugUtils.ensureReady();

		// With the token empty and validTime 0, the token-signed calls in this class fail until a
		// new login.
		SessionManager.token = "";
		SessionManager.validTime = 0;

		CartCipherHolder.getInstance2().clearCart();
		AppState.currentChannelId = null;

		SharedPreferences prefs = ReaderPrefs.primaryPrefs;
		// Reader preferences are cleared and nulled only when both handles exist.
		if (prefs != null && ReaderPrefs.secondaryPrefs != null) {
			prefs.edit().clear().commit();
			ReaderPrefs.primaryPrefs = null;
			ReaderPrefs.secondaryPrefs.edit().clear().commit();
			ReaderPrefs.secondaryPrefs = null;
		}

		int baseRetryDelay = NetConnector.maxRetries;

		// A fresh CookieManager drops every cookie collected during the session.
		NetConnector.cookieManager = new CookieManager();
		BaseApi.isDebug = false;

		Intent intent = new Intent("action_member_state_change");
		intent.putExtra("isChangeDNS", false);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Restarts bookcase sync unconditionally, unlike autoLogin, which first checks whether it is
	 * active. It does nothing when context is null, as under the no-arg constructor.
	 */
	public final void initLoginState() {
		Context context = this.context;

		if (context == null) {
			return;
		}

		if (BookcaseSync.instance == null) {
			BookcaseSync.instance = new BookcaseSync();
		}

		BookcaseSync bookMarkUtils = BookcaseSync.instance;
		Intrinsics.checkNotNull(bookMarkUtils);

		BookcaseSync.restartSync(context);
	}

	/**
	 * Leaves context, settings and sessionState null; only initLoginState guards against that.
	 */
	public AccountManager() {
	}

	/**
	 * Sets up the state most methods need: the session helper, the context and the "setting"
	 * preferences in private mode.
	 */
	public AccountManager(Context context) {
		this.sessionState = new ReadingProgressHelper();
		this.context = context;
		this.settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}
}
