package model;

/**
 * Stands in for Firestore's FieldIndex.Segment (firebase-firestore is not served): one field of a field index and its kind (1 ascending, 2 descending, 3 contains).
 */
public final class IndexSegment {
    public final int kind;
    public final FieldPath fieldPath;

    public IndexSegment(int kind, FieldPath fieldPath) {
        this.kind = kind;
        this.fieldPath = fieldPath;
    }
}
