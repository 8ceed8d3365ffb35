// Stands in for FirebaseFirestore of Firebase Firestore (not served by the registry). Documents live
// in this process's memory, keyed by their path ("users/u1/notes/n1"), each held as a map of
// fields: writes and reads of the same run see each other, and nothing reaches a server.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    // The default database; this stand-in belongs to no project.
    private final model.DatabaseRef databaseId = new model.DatabaseRef("", "(default)");

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public model.DatabaseRef getDatabaseId() {
        return databaseId;
    }
}
