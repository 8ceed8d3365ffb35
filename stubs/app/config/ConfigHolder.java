package app.config;

/**
 * Stands in for Firestore's FirebaseFirestoreSettings as the client reads them (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so persistence stays off.
 */
public class ConfigHolder {
    public boolean persistenceEnabled;
}
