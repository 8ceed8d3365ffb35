package mutation;

import model.DocumentKey;
import pa.h_2;

/**
 * Stands in for Firestore's PatchMutation (firebase-firestore is not served): a write of some
 * fields of a document, which needs the document's remote version to apply.
 */
public final class PendingSentinel extends h_2 {
    public PendingSentinel(DocumentKey key) {
        super(key);
    }
}
