package mutation;

import com.google.firebase.Timestamp;

import java.util.HashSet;
import java.util.List;

import model.MaybeDocument;
import pa.h_2;

/**
 * Stands in for Firestore's MutationBatch (firebase-firestore is not served): the writes saved together under one batch id, at their local write time, with the base
 * writes they apply on.
 */
public final class MutationBatch {
    public final int batchId;
    public final Timestamp localWriteTime;
    public final List baseMutations;
    public final List mutations;

    public MutationBatch(int batchId, Timestamp localWriteTime, List baseMutations, List mutations) {
        this.batchId = batchId;
        this.localWriteTime = localWriteTime;
        this.baseMutations = baseMutations;
        this.mutations = mutations;
    }

    /** The keys of the documents this batch writes. */
    public HashSet getKeys() {
        HashSet keys = new HashSet();
        for (Object mutation : mutations) {
            keys.add(((h_2) mutation).a);
        }
        return keys;
    }

    /** Applies this batch's writes of the document to its local view; returns the changed fields. */
    public Accumulator apply(MaybeDocument document, Accumulator mask) {
        for (Object mutation : mutations) {
            if (((h_2) mutation).a.equals(document.key)) {
                mask = ((h_2) mutation).apply(document, mask, localWriteTime);
            }
        }
        return mask;
    }
}
