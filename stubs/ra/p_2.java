package ra;

/**
 * Stands in for Firestore's Stream.State (firebase-firestore is not served), with the state
 * DispatchRunnable kind 9 sets and the one DispatchTask kind 22 closes a stream with.
 */
public enum p_2 {
    Open, Error
}
