package model;

/**
 * How far an index has been filled; NONE means nothing is indexed yet.
 */
public final class IndexOffsetValue {
    public static final IndexOffsetValue NONE = new IndexOffsetValue();
    /** The largest mutation batch id covered; NONE covers none. */
    public final int batchId = -1;

    private IndexOffsetValue() {
    }
}
