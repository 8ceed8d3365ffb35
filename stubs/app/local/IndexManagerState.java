package app.local;

import app.auth.UserInfo;
import app.receiver.ReceiverHolder;

/**
 * Stands in for Firestore's LocalStore (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so none is ever made.
 */
public class IndexManagerState {
    public final PersistenceLayer persistence;

    public IndexManagerState(PersistenceLayer persistence, IndexBackfiller indexBackfiller, ReceiverHolder queryEngine, UserInfo user) {
        this.persistence = persistence;
    }
}
