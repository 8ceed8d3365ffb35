package text;

/**
 * VideoShowView reports play time only for a parentMid that holds text.
 */
public final class StringChecker {
    private StringChecker() {
    }

    public static boolean isValid(String value) {
        return value != null && value.length() > 0;
    }
}
