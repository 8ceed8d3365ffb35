package mutation;

import pa.h_2;

/**
 * Stands in for Firestore's Overlay (firebase-firestore is not served): the write that a
 * document's local view applies, saved under the largest batch id that produced it.
 */
public final class CacheEntry {
    public final int largestBatchId;
    public final h_2 writer;

    public CacheEntry(int largestBatchId, h_2 writer) {
        this.largestBatchId = largestBatchId;
        this.writer = writer;
    }
}
