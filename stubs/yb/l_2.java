package yb;

/**
 * Stands in for Firestore's Assert (firebase-firestore is not served): a failed check throws.
 */
public final class l_2 {
    public static void i(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }

    /** The same check with the message formatted from its arguments. */
    public static void i(boolean condition, String format, Object... args) {
        if (!condition) {
            throw new AssertionError(String.format(format, args));
        }
    }
}
