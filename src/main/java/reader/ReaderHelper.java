package reader;

/**
 * MyContentItemsAdapter.openBookAt is typed ReaderHelper.Position; no file calls a member of it.
 */
public final class ReaderHelper {
    public static final class Position {
    }
}
