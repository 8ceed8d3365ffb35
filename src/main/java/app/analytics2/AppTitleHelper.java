/*
 * Fills a string resource's format argument with the application name, using the GT name resource
 * when AppUtils.isGtLife() is true. A lazily created static instance is also available through
 * getInstance.
 */
package app.analytics2;

import android.app.Activity;

import com.caldenor.library.R;

import app.sync.AppUtils;

public final class AppTitleHelper {
    public static AppTitleHelper instance;

    public static String getAppName(Activity activity, int resId) {
        if (AppUtils.isGtLife()) {
            return activity.getString(resId, activity.getString(R.string.app_name_gt));
        }
        return activity.getString(resId, activity.getString(R.string.app_name));
    }

    public static AppTitleHelper getInstance() {
        if (instance == null) {
            instance = new AppTitleHelper();
        }
        return instance;
    }
}
