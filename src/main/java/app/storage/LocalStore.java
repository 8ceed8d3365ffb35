package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldenor.prisaria.MainApp;
import com.google.gson.Gson;

import app.analytics.AnalyticsEvent;

/**
 * Small records kept on the device: analytics events counted per product, and the private shelf
 * password of each account.
 */
public final class LocalStore {
    private LocalStore() {
    }

    private static SharedPreferences events() {
        return MainApp.appContext.getSharedPreferences("analytics_events", Context.MODE_PRIVATE);
    }

    /** The stored event whose field has this value, or a new one when none is stored. */
    public static AnalyticsEvent createEvent(String field, String value) {
        String json = events().getString(field + ":" + value, null);
        AnalyticsEvent event = json != null ? new Gson().fromJson(json, AnalyticsEvent.class) : null;
        return event != null ? event : new AnalyticsEvent();
    }

    /** Stores the event under its product id. */
    public static void saveEvent(AnalyticsEvent event) {
        events().edit().putString("productId:" + event.productId, new Gson().toJson(event)).apply();
    }

    /** The account's private shelf password, or "" when none is set. */
    public static String getShelfPassword(String account) {
        return MainApp.appContext.getSharedPreferences("setting_bookcase_lock", Context.MODE_PRIVATE)
                .getString("bookcaseLock_PW" + account, "");
    }

    /** Stores the account's private shelf password. */
    public static void savePassword(String account, String password) {
        MainApp.appContext.getSharedPreferences("setting_bookcase_lock", Context.MODE_PRIVATE).edit()
                .putString("bookcaseLock_PW" + account, password).commit();
    }
}
