package app.sync;

import android.content.Context;
import androidx.core.content.ContextCompat;
import com.facebook.FacebookSdk;

/**
 * The app's tag and the checks made on it (GtLife is the white-label build), the player's current
 * media path for event labels, and a permission check.
 */
public final class AppUtils {
    /** Set at start: "EXAMPLESHOP" for this app. */
    public static String appTag = "";
    /** The build tag: "GtLife", "GtLife_Omed" or "GtLife_Uat" in GtLife builds, empty otherwise. */
    public static String cachedTag = "";
    /** The media path of the player screen and the part under it, joined with "/" in event labels. */
    public static String basePath = "";
    public static String subPath = "";

    private AppUtils() {
    }

    public static boolean isGtLife() {
        return cachedTag.startsWith("GtLife");
    }

    public static boolean isBundledBrand() {
        return isGtLife();
    }

    public static boolean isWhiteLabelBuild() {
        return isGtLife();
    }

    /** Whether app events are logged, so the signed-in user id is handed to them. */
    public static boolean isEnabled() {
        return FacebookSdk.getAutoLogAppEventsEnabled();
    }

    /**
     * The cipher of the stored config: its key and scheme are not in the tree, so the text is kept
     * as it is, and encrypt and decrypt stay paired. The built-in encrypted default is not decoded.
     */
    public static String encrypt(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }

    public static int checkAppPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
