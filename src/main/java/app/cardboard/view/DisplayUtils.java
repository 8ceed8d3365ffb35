/*
 * Static helpers that get the default display and read its real metrics in landscape form,
 * optionally replacing the densities with pixel densities from a DisplayParams proto.
 */
package app.cardboard.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public abstract class DisplayUtils {
    public static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    // Real metrics in landscape form, with the x and y densities swapped to match.
    public static DisplayMetrics getCorrectedMetrics(Display display) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        // Portrait sizes are swapped, so 1080x1920 becomes 1920x1080; landscape or square sizes
        // stay as they are.
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            int width = displayMetrics.widthPixels;
            displayMetrics.widthPixels = displayMetrics.heightPixels;
            displayMetrics.heightPixels = width;
        }
        float xdpi = displayMetrics.xdpi;
        displayMetrics.xdpi = displayMetrics.ydpi;
        displayMetrics.ydpi = xdpi;
        return displayMetrics;
    }

    public static DisplayMetrics getMetricsWithParams(Display display, com.google.vr.sdk.proto.nano.Display.DisplayParams displayParams) {
        DisplayMetrics correctedMetrics = getCorrectedMetrics(display);
        // Null params, or params without a value for an axis, leave that axis at the corrected
        // display density.
        if (displayParams != null) {
            if (displayParams.hasXPpi()) {
                correctedMetrics.xdpi = displayParams.getXPpi();
            }
            if (displayParams.hasYPpi()) {
                correctedMetrics.ydpi = displayParams.getYPpi();
            }
        }
        return correctedMetrics;
    }
}
