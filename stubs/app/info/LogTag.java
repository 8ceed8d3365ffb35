package app.info;

import app.local.GarbageCollector;

/**
 * Stands in for Firestore's DatabaseInfo and its LRU garbage-collection scheduler (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so none is ever made: source is the database id or the queue, config the collector's settings, enabled whether a collection already ran.
 */
public class LogTag implements GarbageCollector {
    public Object source;
    public Object config;
    public boolean enabled;
}
