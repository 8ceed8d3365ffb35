package ra;

/**
 * Stands in for Firestore's Stream.State (firebase-firestore is not served), with the state
 * DispatchRunnable kind 9 sets.
 */
public enum p_2 {
    Open
}
