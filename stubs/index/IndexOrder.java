package index;

/** Stands in for Firestore's index field order (firebase-firestore is not served). */
public enum IndexOrder {
    ORDER_UNSPECIFIED, ASCENDING, DESCENDING
}
