package app.local;

/**
 * Stands in for the LocalStore start steps of Firestore (kind 0 the index manager, 1 the mutation queue) (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so there is nothing to start.
 */
public final class IndexTask implements Runnable {
    public final IndexManagerState store;
    public final int kind;

    public IndexTask(IndexManagerState store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
