package app.local;

import app.receiver.ReceiverHolder;

/**
 * Stands in for Firestore's IndexBackfiller (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so no index is ever filled.
 */
public class IndexBackfiller {
    /** The first backfill runs 15 s after start, later ones every minute. */
    public static final long INITIAL_DELAY = 15000L;
    public static final long REPEAT_DELAY = 60000L;

    public ReceiverHolder scheduler;
}
