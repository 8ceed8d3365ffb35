package android.support.v4.media.session;

import android.content.Context;

/**
 * The digest collection edits waiting for sync, kept as comma-separated id lists in the
 * "pubu_digest_pref" preferences under keys such as "key_digest_remove_collection".
 */
public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    /** The stored list for key, or "" when nothing is stored yet. */
    public static String getValue(Context context, String key) {
        return context.getApplicationContext().getSharedPreferences("pubu_digest_pref", Context.MODE_PRIVATE).getString(key, "");
    }

    /** Appends value to a comma-separated list: "" gives "7", "3,5" gives "3,5,7". */
    public static String appendValue(String value, String list) {
        if (list == null || list.isEmpty()) {
            return value;
        }
        return list + "," + value;
    }
}
