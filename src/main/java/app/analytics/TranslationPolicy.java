/*
 * Keeps the forbidding list in a static field that applyForbiddingList replaces and isForbidden
 * scans. Until a result arrives, or when its bean is not a List, the empty default applies, so no
 * publisher is forbidden.
 */
package app.analytics;

import android.content.Context;

import com.caldenor.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether a publisher allows its books to be translated: the publishers on the forbidding list
 * fetched at start-up (StartupTask) don't.
 */
public final class TranslationPolicy {
    public static final List<Integer> defaultForbiddingList = new ArrayList<>();
    private static List<?> forbiddingList = defaultForbiddingList;

    private TranslationPolicy() {
    }

    public static void applyForbiddingList(Context context, Result<?> result) {
        forbiddingList = result.getResultBean() instanceof List ? (List<?>) result.getResultBean() : defaultForbiddingList;
    }

    public static boolean isForbidden(Context context, String publisherId) {
        for (Object id : forbiddingList) {
            // Numbers are compared as longs, so a parsed 123.0 and 123 both match "123"; any other
            // element is compared by its string form.
            if (String.valueOf(id instanceof Number ? ((Number) id).longValue() : id).equals(publisherId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEnabled(Context context, String publisherId) {
        return !isForbidden(context, publisherId);
    }
}
