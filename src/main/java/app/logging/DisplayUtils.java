package app.logging;

import android.util.Log;

/** Debug logging for the sync streams: level 1 logs at debug, any other level as a warning. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static void log(int level, String tag, String format, Object... args) {
        String message = args.length == 0 ? format : String.format(format, args);
        if (level == 1) {
            Log.d(tag, message);
        } else {
            Log.w(tag, message);
        }
    }
}
