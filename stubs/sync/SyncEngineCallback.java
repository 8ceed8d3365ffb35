package sync;

/** Stands in for Firestore's SyncEngine callback (firebase-firestore is not served): the remote store's callback into the sync engine it reports to (rpcClient). */
public final class SyncEngineCallback {
    public final Object rpcClient;

    public SyncEngineCallback(Object rpcClient) {
        this.rpcClient = rpcClient;
    }
}
