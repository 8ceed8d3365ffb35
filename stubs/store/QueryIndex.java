package store;

import java.util.ArrayList;
import java.util.Set;

/**
 * Stands in for Firestore's MutationQueue (firebase-firestore is not served): the user's pending
 * mutation batches.
 */
public interface QueryIndex {
    /** The batches that write any of the keys, in batch order. */
    ArrayList findByKeys(Set keys);
}
