package a;

import android.util.Log;

/**
 * Stands in for Firestore's Logger (firebase-firestore is not served): a debug line under the tag.
 */
public final class a_2 {
    public static void h(int level, String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
