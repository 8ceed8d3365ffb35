package com.google.vr.cardboard;

import android.content.Context;
import android.util.Log;

/**
 * Stands in for the Google VR SDK's UiUtils (not served), as tasks/TaskRunnable (the UiLayer's
 * settings button) names it: there is no Cardboard app to open, so nothing is launched.
 */
public final class e_2 {
    private e_2() {
    }

    /** Opens the Cardboard settings app, or its install page; with no VR SDK it only logs. */
    public static void a(Context context) {
        Log.d("UiUtils", "no Cardboard app: settings not opened");
    }
}
