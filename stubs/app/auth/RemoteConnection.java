package app.auth;

/**
 * Stands in for Firestore's CredentialsProvider (App Check) (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so no token ever changes: the listener is only kept.
 */
public class RemoteConnection {
    public Object changeListener;

    public void setChangeListener(Object listener) {
        this.changeListener = listener;
    }
}
