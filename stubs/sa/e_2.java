package sa;

/**
 * Stands in for Firestore's AsyncQueue.TimerId (firebase-firestore is not served), with the timer
 * DispatchRunnable kind 9 schedules.
 */
public enum e_2 {
    HEALTH_CHECK_TIMEOUT
}
