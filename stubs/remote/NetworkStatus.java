package remote;

/** Stands in for Firestore's ConnectivityMonitor.NetworkStatus (firebase-firestore is not served). */
public enum NetworkStatus {
    UNREACHABLE, REACHABLE
}
