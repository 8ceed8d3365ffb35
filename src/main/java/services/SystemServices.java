/*
 * Fetches system services by class, so callers get a typed manager without casting.
 */
package services;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Typed look-ups of system services.
 */
public final class SystemServices {

    private SystemServices() {
    }

    public static NotificationManager getNotificationManager(Context context) {
        return context.getSystemService(NotificationManager.class);
    }
}
