/*
 * Base activity that styles the window, applies a saved language choice, listens for a fixed set
 * of app and locale broadcasts while alive, and passes certain activity results back to its
 * caller. onCreate registers the shared receiver through registerAppReceiver and onDestroy
 * unregisters it. The language step calls Locale.setDefault, which getLocalizedText reads when
 * picking a translation.
 */
package com.caldenor.prisaria.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.MultiActionReceiver;

import app.bookdetail.ui.HomeContentUtils;
import app.bookdetail.ui.StyleUtils;
import app.reader.settings.LanguageOption;
import app.task.BackgroundTask;
import app.task.CompatUtils;
import app.util2.AppUtils;

import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.view.PubuMenuSetting;
import com.caldenor.network.beans.I18NObjectBean;

import compat.ApiCompat;
import fenratra.AndroidCompat;

import java.util.Locale;

public class BasePubuActivity extends BaseGlobalActivity
{

	/**
	 * Registered in onCreate and removed in onDestroy; unregistering a receiver that was never
	 * registered throws, so the two calls stay paired.
	 */
	public final MultiActionReceiver receiver = new MultiActionReceiver(this, 2);
	public final int layoutMode;

	public BasePubuActivity()
	{
		layoutMode = 1;
	}

	@Override
	public final boolean shouldLockLandscape()
	{
		// A missing MainApp.instance gives false instead of a NullPointerException.
		if (MainApp.instance == null) {
			return false;
		}
		return MainApp.instance.isLargeScreen;
	}

	public static int getDisplayMode(Context context)
	{
		return AppUtils.isLocalCarrier(context) ? 2 : 0;
	}

	@Override
	public final void refreshMenuContent() {
		// Each call starts a new thread, so repeated calls can run several tasks at once.
		new Thread(new BackgroundTask(0)).start();
	}

	public final void handleResult(int resultCode, Intent data) {
		// A missing extra counts as false, so only a flagged 200 result closes this activity.
		if (resultCode == 200 && data != null && data.getBooleanExtra("needToChangeDefaultHomePage", false)) {
			finish();
		}
	}

	public final void registerAppReceiver(BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_reading");
		filter.addAction("action_member_state_change");
		filter.addAction("action_track_status_change");
		filter.addAction("android.intent.action.LOCALE_CHANGED");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ApiCompat.registerReceiverExported(this, receiver, filter);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	public static String getLocalizedText(I18NObjectBean bean)
	{
		// Upper-casing with Locale.US avoids locale-specific case rules. Example: a default locale
		// of zh_TW gives country "TW", so getTw is returned.
		String lang = Locale.getDefault().getCountry().toUpperCase(Locale.US);
		if (bean == null) {
			return "";
		}
		// The first match wins; a match whose value is null gives an empty string, not the English
		// text.
		if (lang.contains("CN")) {
			return bean.getCn() != null ? bean.getCn() : "";
		}
		if (lang.contains("TW")) {
			return bean.getTw() != null ? bean.getTw() : "";
		}
		if (lang.contains("MY")) {
			return bean.getMy() != null ? bean.getMy() : "";
		}
		if (lang.contains("JP") || lang.contains("JA")) {
			return bean.getJa() != null ? bean.getJa() : "";
		}
		if (lang.contains("TH")) {
			return bean.getThai() != null ? bean.getThai() : "";
		}
		return bean.getEn() != null ? bean.getEn() : "";
	}

	public final void showSettingsMenu(Context context) {
		MainApp app = MainApp.instance;
		// The menu width is the screen width minus 304 dp in pixels.
		int paddingPx = MainApp.dpToPx(304);
		setupSlidingMenu(context, app.state, app.screenWidth - paddingPx, new PubuMenuSetting(context, this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 200) {
			if (data == null) {
				return;
			}
			if (data.getBooleanExtra("needToChangeDefaultHomePage", false))
			{
				setResult(200, data);
			}
		}
		// Result 3939889 is passed to this activity's caller and the activity closes, so a chain
		// of such activities started for result closes one after another; a MainActivity keeps it.
		if (resultCode == 3939889 && !(this instanceof MainActivity)) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		StyleUtils.applyWindowStyle(this);
		// Window background, fitting and status bar colour change only on Android R (API 30) and
		// later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			getWindow().setBackgroundDrawableResource(R.color.app_status_bar_orange);
			CompatUtils.fitSystemWindows(getWindow());
			getWindow().setStatusBarColor(AndroidCompat.getOrangeColor(getResources(), getTheme()));
		}
		registerAppReceiver(receiver);
		SharedPreferences prefs = this.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// The value "none", also the default when the key is missing, keeps the system language.
		String languageCode = prefs.getString("chooseLanguage", "none");
		if (languageCode != null && !languageCode.equals("none")) {
			LanguageOption currentLanguage = HomeContentUtils.findCategoryByCode(languageCode);
			if (currentLanguage != LanguageOption.none) {
				android.content.res.Configuration config = getBaseContext().getResources().getConfiguration();
				Locale.setDefault(currentLanguage.locale);
				config.locale = currentLanguage.locale;
				getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(this.receiver);
	}
}
