package app.local;

/**
 * Stands in for Firestore's GarbageCollectionScheduler (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so none is ever started.
 */
public interface GarbageCollector {
}
