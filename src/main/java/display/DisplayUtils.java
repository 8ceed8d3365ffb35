package display;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import app.analytics.ReaderSettingEvent;

/** Screen measures (dp to pixels, density, orientation), and the bookcase sync notices last posted. */
public final class DisplayUtils {
    /** The last "books updated" notice, until it is shown. */
    public static ReaderSettingEvent none;
    /** The last "books added" notice, until it is shown. */
    public static ReaderSettingEvent pendingAdd;

    private DisplayUtils() {
    }

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float dpToPx(Resources resources, int dp) {
        return dpToPx(resources, (float) dp);
    }

    public static float dpToPx(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static float dpToPx(Context context, int dp) {
        return dpToPx(context.getResources(), (float) dp);
    }

    public static float toPixels(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    /** The screen density as a whole factor, e.g. 3 on a 480 dpi screen. */
    public static int getDensity(Context context) {
        return (int) context.getResources().getDisplayMetrics().density;
    }

    /** 1 in portrait, 2 in landscape. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isLandscape(Context context) {
        return getOrientation(context) == 2;
    }

    /** Screen-size class xlarge (4) or above. */
    public static boolean isXLarge(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 4;
    }

    /** Screen-size class large (3) or above. */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    /** Screen-size class normal (2). */
    public static boolean isMediumScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) == 2;
    }
}
