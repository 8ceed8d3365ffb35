package app.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The auto event setup setting: kept in memory and in the "com.facebook.sdk.USER_SETTINGS"
 * preferences; fetching is set while a fetch of it is under way.
 */
public final class AutoEventSetup {
    public static final AutoEventSetup instance = new AutoEventSetup();
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicBoolean fetching = new AtomicBoolean(false);
    public static final AutoEventSettings autoEventSetting = new AutoEventSettings("auto_event_setup_enabled", false);

    private static final String PREFS = "com.facebook.sdk.USER_SETTINGS";

    private AutoEventSetup() {
    }

    public static AutoEventSettings currentSetting() {
        return autoEventSetting;
    }

    public void saveSetting(AutoEventSettings setting) {
        SharedPreferences prefs = FacebookSdk.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putBoolean(setting.key, setting.value)
                .putLong(setting.key + "_last_timestamp", setting.lastTimestamp)
                .apply();
    }
}
