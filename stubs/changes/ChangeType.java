package changes;

/**
 * Stands in for Firestore's DocumentViewChange.Type (firebase-firestore is not served): how a
 * document changed in a query's view.
 */
public enum ChangeType {
    REMOVED,
    ADDED,
    MODIFIED,
    METADATA
}
