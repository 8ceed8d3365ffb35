package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldenor.prisaria.MainApp;

import app.analytics.AnalyticsEvent;
import database.LocalDatabase;

/**
 * Small records kept on the device: analytics events counted per product, and the private shelf
 * password of each account.
 */
public final class LocalStore {
    private LocalStore() {
    }

    /** The stored event whose field has this value, or a new one when none is stored. */
    public static AnalyticsEvent createEvent(String field, String value) {
        return LocalDatabase.findRecord(field, value);
    }

    /** Stores the event, scored as of now, in the events table that recommendations read (they use events scored above 0). */
    public static void saveEvent(AnalyticsEvent event) {
        event.lastUpdate = System.currentTimeMillis() / 1000L;
        event.score = event.computeScore();
        LocalDatabase.saveRecord(event);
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
