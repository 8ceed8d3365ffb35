package core;

import model.FieldPath;

/** Stands in for Firestore's OrderBy (firebase-firestore is not served): a field a query sorts by, and the direction (1 ascending, 2 descending). */
public final class OrderBy {
    public final int direction;
    public final FieldPath field;

    public OrderBy(int direction, FieldPath field) {
        this.direction = direction;
        this.field = field;
    }
}
