/*
 * Keeps the rating reminder state in one shared static instance: the dialog that the click
 * listeners dismiss, a context, and an optional MultiplexAdapter used for analytics.
 * checkVersionChange resets the stored reminder counters once for each new app version.
 */
package app.account2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.media.j_2;

import app.support.MultiplexAdapter;

public final class RatingBoosterManager {
    public static RatingBoosterManager instance = new RatingBoosterManager();
    public final j_2 handler = new j_2(this, 17);
    public MultiplexAdapter callback;
    public Context context;
    public AlertDialog dialog;

    /** Resets the rating reminder counters when the installed app version changes. */
    public static void checkVersionChange(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing key reads as "0", so the first launch also counts as a version change and
            // resets the counters.
            if (!sharedPreferences.getString("ratingbooster", "0").equals(versionName)) {
                SharedPreferences settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                // Setting the flag to false and the timestamp to 0 undoes what the postpone button
                // in RatingBoosterClickListener writes.
                settings.edit().putBoolean("ratingbooster_count_reset_next_month_flag", false).commit();
                settings.edit().putLong("ratingbooster_count_reset_next_month", 0L).commit();
                settings.edit().putInt("ratingbooster_count", 0).commit();
                sharedPreferences.edit().putString("ratingbooster", versionName).commit();
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
    }
}
