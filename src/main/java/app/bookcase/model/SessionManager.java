package app.bookcase.model;

import android.content.SharedPreferences;

import com.caldenor.prisaria.MainApp;

import java.util.Hashtable;

import app.log.DebugUtils;

public final class SessionManager {

	public static SharedPreferences cachePrefs;
	public static SharedPreferences appPrefs;
	public static SharedPreferences bookPrefs;
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;
	public static SharedPreferences loginPrefs;
	public static MainApp mainApp;
	public static boolean debugMode;
	public static boolean isProduction;
	public static SessionManager instance;

	public static String token = "";
	public static long validTime = 0L;
	public static String tokenQuery = "";
	public static SharedPreferences sessionPrefs;
	public static SharedPreferences settingsPrefs;
	public static SharedPreferences tokenPrefs;
	public static SharedPreferences settingPrefs, photoPrefs, progressPrefs, bookListVersionPrefs, bookSizePrefs, bookSizeCachePrefs;
	public static SharedPreferences tooltipPrefs, pdfPrefs;
	public static String userId = "";
	public static String userName = "";
	public static String versionName = "";

	static {
		// Tables that are allocated but never kept
		new Hashtable<>();
		new Hashtable<>();
	}

	public SessionManager() {
		if (debugMode) {
			DebugUtils.debugEnabled = false;
		} else {
			DebugUtils.debugEnabled = true;
		}
	}

	/**
	 * Returns the token query parameter string for API calls.
	 *
	 * @return formatted as "?token=...&validTime=..."
	 */
	public static String getTokenQuery() {
		// Adds a leading '?', unlike tokenQuery. For example, token "abc" and validTime 42 give
		// "?token=abc&validTime=42".
		return "?token=" + token + "&validTime=" + validTime;
	}

	/**
	 * Stores the authentication token and valid time.
	 *
	 * @param validTime
	 *            the token expiration time
	 * @param token
	 *            the authentication token
	 */
	public static void setToken(final long validTime, final String token) {
		// Only this method refreshes tokenQuery, so assigning token or validTime directly leaves
		// tokenQuery stale.
		SessionManager.token = token;
		SessionManager.validTime = validTime;
		tokenQuery = "token=" + SessionManager.token + "&validTime="
			+ SessionManager.validTime;
	}
}
