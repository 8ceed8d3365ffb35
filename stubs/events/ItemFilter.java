package events;

/** Stands in for Firestore's QueryListener (Firestore is not served); matches tells whether the event raises it. */
public interface ItemFilter {
    boolean matches(ItemEvent event);
}
