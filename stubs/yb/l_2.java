package yb;

/**
 * Stands in for Firestore's Assert (firebase-firestore is not served), under the name the app's
 * code uses: i fails with an AssertionError when its condition is false; f builds the error for
 * the caller to throw.
 */
public final class l_2 {
    public static void i(boolean condition, String format, Object... args) {
        if (!condition) {
            throw f(format, args);
        }
    }

    public static AssertionError f(String format, Object... args) {
        return new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, args));
    }
}
