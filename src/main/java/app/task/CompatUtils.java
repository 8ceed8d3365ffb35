/*
 * Thin static wrappers over newer Android window and process-exit APIs.
 */
package app.task;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.view.Window;

import java.util.List;

public abstract class CompatUtils {
    /**
     * A null package, pid 0 and maximum 0 request every recorded exit for this app's package.
     */
    public static List getExitReasons(ActivityManager manager) {
        return manager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void logExitInfo(ApplicationExitInfo info) {
        info.toString();
    }

    public static void fitSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(true);
    }
}
