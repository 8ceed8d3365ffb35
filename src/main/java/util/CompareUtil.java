/*
 * Orders two ints without subtraction overflow, giving negative, zero or positive.
 */
package util;

public final class CompareUtil {
    private CompareUtil() {
    }

    public static int compareIntegers(int a, int b) {
        return Integer.compare(a, b);
    }
}
