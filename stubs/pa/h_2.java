package pa;

import com.google.firebase.Timestamp;

import model.DocumentKey;
import model.MaybeDocument;
import mutation.Accumulator;

/**
 * Stands in for Firestore's Mutation (firebase-firestore is not served), under the name
 * app/library/DispatchRunnable and app/support/MultiPurposeHolder use: the key of the document it
 * writes (a).
 */
public class h_2 {
    public final DocumentKey a;

    public h_2(DocumentKey key) {
        this.a = key;
    }

    /**
     * Applies this write to the document's local view and returns the fields changed so far; the
     * stand-in holds no field values, so the document and the mask stay as they are.
     */
    public Accumulator apply(MaybeDocument document, Accumulator mask, Timestamp localWriteTime) {
        return mask;
    }

    /** The overlay write for a document's local view: none when no field changed. */
    public static h_2 combine(MaybeDocument document, Accumulator mask) {
        return mask != null && mask.fields.isEmpty() ? null : new h_2(document.key);
    }
}
