package n9;

/**
 * Stands in for the Firestore stream callback (firebase-firestore is not served) that
 * DispatchRunnable kind 9 reads its stream from; the in-memory Firestore stand-in opens no stream.
 */
public final class d_2 {
    public Object b;
}
