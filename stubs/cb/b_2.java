package cb;

/**
 * Stands in for Firestore's FirestoreClient (firebase-firestore is not served), under the name
 * app/library/DispatchRunnable uses: its sync engine (g). No Firestore client is built here, so
 * none is ever made.
 */
public final class b_2 {
    public Object g;
}
