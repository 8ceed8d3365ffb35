package store;

/**
 * Stands in for Firestore's IndexManager (firebase-firestore is not served), which the local
 * documents view is built with.
 */
public interface IndexManager {
}
