package events;

/** Stands in for Firestore's ViewSnapshot (Firestore is not served): a change to the results of key. */
public final class ItemEvent {
    public ItemKey key;
}
