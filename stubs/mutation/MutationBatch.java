package mutation;

import com.google.firebase.Timestamp;

import java.util.List;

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
}
