package app.clients;

/**
 * Stands in for Firestore's DatabaseId (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so none is ever made.
 */
public class ClientHolder {
    public String projectId;
    public String databaseId;
}
