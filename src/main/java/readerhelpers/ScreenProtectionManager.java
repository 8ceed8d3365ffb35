package readerhelpers;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;

/**
 * Watches the displays the reader is shown on. Protection is on while a presentation display
 * (a mirrored or external screen) is attached.
 */
public final class ScreenProtectionManager {
    private static final ScreenProtectionManager instance = new ScreenProtectionManager();

    public Monitor monitor;

    public static ScreenProtectionManager getInstance() {
        return instance;
    }

    public void init(Activity activity, Handler handler) {
        monitor = new Monitor((DisplayManager) activity.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE));
    }

    public static final class Monitor {
        private final DisplayManager displayManager;

        Monitor(DisplayManager displayManager) {
            this.displayManager = displayManager;
        }

        public boolean isProtectionEnabled() {
            return displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0;
        }
    }
}
