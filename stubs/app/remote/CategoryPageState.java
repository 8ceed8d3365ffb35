package app.remote;

import app.bridge.MultiTypeDelegate;
import app.local.IndexManagerState;
import app.local.PreviewState;
import async.LocalDataSource;

/**
 * Stands in for Firestore's RemoteStore (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so it never connects: start does nothing.
 */
public class CategoryPageState {
    public CategoryPageState(MultiTypeDelegate callback, IndexManagerState localStore, Dispatcher datastore, LocalDataSource queue, PreviewState connectivityMonitor) {
    }

    public void start() {
    }
}
