package na;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ka.e_2;

/**
 * Stands in for Firestore's LocalStore (firebase-firestore is not served), under the name
 * app/library/DispatchRunnable uses: its mutation queue (d), persistence (a_4), local documents (g)
 * and the switch to another user (b). No Firestore client is built here, so none is ever made;
 * it holds no writes and no documents.
 */
public class g_2 {
    public final MutationQueue d = new MutationQueue();
    public final j_2 a_4 = new j_2();
    public final LocalDocuments g = new LocalDocuments();
    public e_2 user;
    /** The listened targets by target id (k), the documents each target references (i), target ids by target (l). */
    public final android.util.SparseArray k = new android.util.SparseArray();
    public final ReferenceSet i = new ReferenceSet();
    public final HashMap l = new HashMap();

    public void b(e_2 user) {
        this.user = user;
    }

    /** The pending write batches of the current user (j: all of them). */
    public static final class MutationQueue {
        public List j() {
            return new ArrayList();
        }
    }

    /** The documents that targets reference (u: drops those of one target and returns their keys). */
    public static final class ReferenceSet {
        public collection.ImmutableSortedSet u(int targetId) {
            return model.DocumentKey.EMPTY_KEY_SET;
        }
    }

    /** The locally known documents (n: those with the given keys, by key). */
    public static final class LocalDocuments {
        public HashMap n(Object keys) {
            return new HashMap();
        }
    }
}
