package app.async;

/**
 * Stands in for Firestore's AsyncQueue.TimerId (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so no timer is ever set.
 */
public enum TaskType {
    CONNECTIVITY_ATTEMPT_TIMER,
    GARBAGE_COLLECTION,
    INDEX_BACKFILL
}
