package pa;

import model.DocumentKey;

/**
 * Stands in for Firestore's Mutation (firebase-firestore is not served), under the name
 * app/library/DispatchRunnable uses: the key of the document it writes (a).
 */
public class h_2 {
    public final DocumentKey a;

    public h_2(DocumentKey key) {
        this.a = key;
    }
}
