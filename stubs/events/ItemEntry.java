package events;

import java.util.ArrayList;

/**
 * Stands in for Firestore's QueryListenersInfo (Firestore is not served): the listeners of one
 * key and the last event seen for it.
 */
public final class ItemEntry {
    public final ArrayList filters = new ArrayList();
    public ItemEvent lastEvent;
}
