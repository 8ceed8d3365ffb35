package util;

/**
 * Helpers for enums stored as ints: a value is its enum's ordinal plus one, and 0 stands for no
 * value. The ordinal (and the code saved or sent for it) is the value minus one; values(n) lists
 * the n values of an enum of n constants.
 */
public final class BitUtils {
    private BitUtils() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }

    public static int ordinalOf(int value) { return ordinal(value); }
    public static int toIndex(int value) { return ordinal(value); }
    public static int indexOf(int value) { return ordinal(value); }
    public static int stateIndex(int value) { return ordinal(value); }
    public static int decodeMode(int value) { return ordinal(value); }
    public static int typeOf(int value) { return ordinal(value); }
    public static int getMethodId(int value) { return ordinal(value); }
    public static int getRecommendType(int value) { return ordinal(value); }
    public static int getReasonType(int value) { return ordinal(value); }
    public static int toSortCode(int value) { return ordinal(value); }
    public static int toViewType(int value) { return ordinal(value); }
    public static int toLogType(int value) { return ordinal(value); }
    public static int toCode(int value) { return ordinal(value); }
    public static int bitmaskOf(int value) { return ordinal(value); }
    public static int codeOf(int value) { return ordinal(value); }
    public static int storedValueOf(int value) { return ordinal(value); }

    /** The values 1 to count of an enum with count constants. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int[] valuesOf(int count) { return values(count); }
    public static int[] filterValues(int count) { return values(count); }

    /** Whether the stored value is the given one. */
    public static boolean matches(int value, int other) {
        return value == other;
    }

    public static boolean same(int value, int other) {
        return value == other;
    }
}
