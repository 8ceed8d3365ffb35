package app.receiver;

/**
 * Stands in for Firestore's QueryEngine (kind 8) and IndexBackfiller.Scheduler (Firestore is not
 * served), under the name app/data/sync/TaggedHolder uses. No Firestore client is built here, so
 * none is ever made: source is the queue, enabled whether a backfill already ran.
 */
public class ReceiverHolder {
    public final int kind;
    public Object source;
    public boolean enabled;

    public ReceiverHolder(int kind, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
    }
}
