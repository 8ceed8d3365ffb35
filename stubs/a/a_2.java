package a;

import android.util.Log;

/**
 * Stands in for Firestore's Logger (firebase-firestore is not served), under the name the app's
 * code uses: h logs a debug line (level 1) with its tag, the message formatted from its arguments.
 */
public final class a_2 {
    public static void h(int level, String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
