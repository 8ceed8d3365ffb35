package core;

import java.util.List;

/** Stands in for Firestore's Bound (firebase-firestore is not served): the values a query starts or ends at, and whether the bound comes before them. */
public final class Bound {
    public final List position;
    public final boolean before;

    public Bound(List position, boolean before) {
        this.position = position;
        this.before = before;
    }
}
