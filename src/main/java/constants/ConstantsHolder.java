package constants;

/** A marker value read when a deferred task is created. */
public final class ConstantsHolder {
    public static int value;

    private ConstantsHolder() {
    }
}
