package events;

/** Stands in for Firestore's Query as the key listeners are registered under (Firestore is not served). */
public final class ItemKey {
}
