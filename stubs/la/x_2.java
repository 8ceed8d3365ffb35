package la;

import java.util.HashMap;

import ka.e_2;
import na.g_2;
import ra.o_2;

/**
 * Stands in for Firestore's SyncEngine (firebase-firestore is not served), under the name
 * app/library/DispatchRunnable uses: the current user (l), the waiting 'waitForPendingWrites' tasks
 * by batch (j), the local store (a_4), the remote store (b), and b, which hands changed documents
 * to the listened queries. This stand-in listens to no query, so there is nobody to tell.
 */
public final class x_2 {
    public e_2 l;
    public final HashMap j = new HashMap();
    public g_2 a_4;
    public o_2 b;

    public void b(Object changedDocuments, Object remoteEvent) {
    }
}
