package app.share;

import app.clients.ClientHolder;

/**
 * Stands in for Firestore's ResourcePath of a database (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so none is ever made.
 */
public final class ShareRequestTask {
    public final String path;

    public ShareRequestTask(String path) {
        this.path = path;
    }

    /** The path projects/{project}/databases/{database}. */
    public static ShareRequestTask pathFor(ClientHolder databaseId) {
        return new ShareRequestTask("projects/" + databaseId.projectId + "/databases/" + databaseId.databaseId);
    }

    public String format() {
        return path;
    }
}
