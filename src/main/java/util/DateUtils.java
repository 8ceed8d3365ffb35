package util;

/** Compares the modification times the server and the local tables keep as "yyyy-MM-dd HH:mm:ss" text. */
public final class DateUtils {
    private DateUtils() {
    }

    /** Whether date is later than other; a missing other counts as older than any date. */
    public static boolean isNewerDate(String date, String other) {
        if (date == null || date.isEmpty()) {
            return false;
        }
        if (other == null || other.isEmpty()) {
            return true;
        }
        return date.compareTo(other) > 0;
    }
}
