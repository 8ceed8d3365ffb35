package logs;

import android.util.Log;

/**
 * Writes a formatted message to the Android log. Level 2 and above are warnings, lower levels
 * debug messages.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(int level, String tag, String format, Object... args) {
        String message = String.format(format, args);
        if (level >= 2) {
            Log.w(tag, message);
        } else {
            Log.d(tag, message);
        }
    }
}
