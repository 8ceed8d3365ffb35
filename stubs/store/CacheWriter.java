package store;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;

import model.DocumentKey;
import model.PathName;
import mutation.CacheEntry;

/**
 * Stands in for Firestore's DocumentOverlayCache (firebase-firestore is not served): the local
 * writes not yet acknowledged, one overlay per document.
 */
public interface CacheWriter {
    CacheEntry getEntry(DocumentKey key);

    Map getEntriesFor(SortedSet keys);

    /** The overlays in the collection at path whose batch is after sinceBatchId. */
    HashMap getEntries(PathName path, int sinceBatchId);

    /** Saves the overlays (key to write) under batch largestBatchId. */
    void write(int largestBatchId, Map overlays);
}
