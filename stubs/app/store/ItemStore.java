package app.store;

import app.auth.UserInfo;
import app.local.IndexManagerState;
import app.remote.CategoryPageState;

/**
 * Stands in for Firestore's SyncEngine (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so no query is ever listened to.
 */
public class ItemStore extends events.EventSource {
    public ItemStore(IndexManagerState localStore, CategoryPageState remoteStore, UserInfo user) {
    }
}
