package androidx.recyclerview.widget;

/**
 * One slot of a barcode grid as TaskHolder (kind 2) reads it: a codeword with its value, the
 * bucket it was read in and the row it stands on; as the grid's own description, columns holds the
 * column count and row the row count.
 */
public final class HoverSlot {
    public int value;
    public int bucket;
    public int row = -1;
    public int columns;

    /** A row indicator's row: three rows share each value step of 30, the bucket picks one of them. */
    public void updateRow() {
        row = (value / 30) * 3 + bucket / 3;
    }
}
