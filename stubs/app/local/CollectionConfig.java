package app.local;

/**
 * Stands in for Firestore's LruGarbageCollector (its settings and delays) (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so no collection runs. A threshold of -1 turns collection off.
 */
public class CollectionConfig {
    /** The first collection runs a minute after start, later ones every five minutes. */
    public static final long INITIAL_DELAY = 60000L;
    public static final long REPEAT_DELAY = 300000L;

    public final Params params = new Params();

    public static final class Params {
        public long threshold = -1;
    }
}
