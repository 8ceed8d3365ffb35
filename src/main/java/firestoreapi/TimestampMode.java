package firestoreapi;

/**
 * What a server timestamp not yet written reads as, stored as ordinal plus one (util.BitUtils):
 * 1 none (null), 2 the local write time, 3 the previous value.
 */
public final class TimestampMode {
    public static int current = 1;

    private TimestampMode() {
    }
}
