/*
 * Maps a Context's screen density to an Android density bucket name and picks an icon size for
 * that bucket. getIconSize calls getDensityBucket each time it runs. scale multiplies an int by a
 * factor after calling DebugUtils.ensureSetup.
 */
package app.support;

import android.content.Context;

import app.log.DebugUtils;

public abstract class DensityUtils
{
    /**
     * For example, scale(1.5f, 10) returns 15.0.
     */
    public static float scale(float factor, int value)
    {
        DebugUtils.ensureSetup();

        return ((float) value) * factor;
    }

    public static String getDensityBucket(Context context)
    {
        float f = context.getResources().getDisplayMetrics().density;
        String density;

        // Densities are compared exactly, so only 1.0, 1.5, 2.0, 2.6, 3.0, 3.5 and 4.0 get their
        // own bucket; any other value, such as 2.75 or 0.75, falls back to xhdpi.
        if (f == 1.0) {
            density = "mdpi";
        } else if (f == 1.5) {
            density = "hdpi";
        } else if (f == 2) {
            density = "xhdpi";
        } else if (f == 2.6f || f == 3.0) {
            density = "xxhdpi";
        } else if (f == 3.5 || f == 4.0) {
            density = "xxxhdpi";
        } else {
            density = "xhdpi";
        }
        return density;

    }

    public static int getIconSize(Context context, boolean toolBar)
    {
        // Sizes shrink as density rises, and for each bucket the toolbar size is twice the other
        // one: xxhdpi gives 16 with toolBar and 8 without. The default branches are never reached,
        // because getDensityBucket only returns the five listed names.
        if (toolBar) {


            switch (DensityUtils.getDensityBucket(context)) {
                case "xxxhdpi":
                    return 12;
                case "xxhdpi":
                    return 16;
                case "xhdpi":
                    return 24;
                case "hdpi":
                    return 32;
                case "mdpi":
                    return 48;
                default:
                    return 24;
            }
        } else {
            switch (DensityUtils.getDensityBucket(context)) {
                case "xxxhdpi":
                    return 6;
                case "xxhdpi":
                    return 8;
                case "xhdpi":
                    return 12;
                case "hdpi":
                    return 16;
                case "mdpi":
                    return 24;
                default:
                    return 12;
            }
        }

    }
}
