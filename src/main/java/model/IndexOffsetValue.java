package model;

/**
 * How far an index has been filled; NONE means nothing is indexed yet.
 */
public final class IndexOffsetValue {
    public static final IndexOffsetValue NONE = new IndexOffsetValue();

    private IndexOffsetValue() {
    }
}
