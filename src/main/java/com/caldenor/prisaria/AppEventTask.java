package com.caldenor.prisaria;

import android.preference.PreferenceManager;
import app.network.api.NetConnector;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import java.io.File;

/**
 * Small background jobs. kind 0 calls the stat URL in payload, 1 sets payload as the app events
 * user id, 2 deletes the file at path payload, 3 stores the JSON in payload as the cached internal
 * user data.
 */
public final class AppEventTask implements Runnable {
    public final Object payload;
    public final int kind;

    public AppEventTask(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                NetConnector.getWithRedirect((String) payload, false);
                break;
            case 1:
                AppEventsLogger.setUserID((String) payload);
                break;
            case 2:
                new File((String) payload).delete();
                break;
            case 3:
            default:
                PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext())
                        .edit().putString("internalUserData", (String) payload).apply();
                break;
        }
    }
}
