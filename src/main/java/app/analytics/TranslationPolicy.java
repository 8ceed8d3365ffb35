package app.analytics;

import android.content.Context;

/**
 * Whether a publisher allows its books to be translated. The app holds no list of publishers that
 * allow it, so translation stays off for every publisher.
 */
public final class TranslationPolicy {
    private TranslationPolicy() {
    }

    public static boolean isForbidden(Context context, String publisherId) {
        return true;
    }

    public static boolean isEnabled(Context context, String publisherId) {
        return !isForbidden(context, publisherId);
    }
}
