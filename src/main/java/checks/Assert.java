package checks;

/** Internal consistency checks: a failed one throws an AssertionError with the formatted message. */
public final class Assert {
    private Assert() {
    }

    public static AssertionError fail(String format, Object... args) {
        throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, args));
    }

    public static void hardAssert(boolean condition, String format, Object... args) {
        if (!condition) {
            throw fail(format, args);
        }
    }

    public static void check(boolean condition, String format, Object... args) {
        hardAssert(condition, format, args);
    }
}
