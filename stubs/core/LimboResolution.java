package core;

import model.DocumentKey;

/** Stands in for Firestore's SyncEngine.LimboResolution (firebase-firestore is not served): a document being looked up on its own, and whether it has arrived. */
public final class LimboResolution {
    public final DocumentKey key;
    public boolean receivedDocument;

    public LimboResolution(DocumentKey key) {
        this.key = key;
    }
}
