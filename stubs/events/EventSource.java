package events;

/**
 * Stands in for Firestore's SyncEngine as an event source (Firestore is not served): the event
 * manager it reports query snapshots to. No query runs here, so nothing is ever reported.
 */
public class EventSource {
    public Object observer;
}
