package local;

/** Stands in for Firestore's QueryPurpose (firebase-firestore is not served): why a target is listened to. */
public enum QueryPurpose {
    LISTEN, EXISTENCE_FILTER_MISMATCH, LIMBO_RESOLUTION
}
