// Stands in for FirebaseFirestore of Firebase Firestore (not served by the registry). Documents live
// in this process's memory, keyed by their path ("users/u1/notes/n1"), each held as a map of
// fields: writes and reads of the same run see each other. A document not yet held is read once
// from the stand-in server (stubs/server, "/firestore/" + its path) when the system property
// firestore.host names it, as the project's documents (its settings) live on Firebase's servers.
package com.google.firebase.firestore;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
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

    /** The fields of the project's document at path, or null when there is none or no host is set. */
    Map<String, Object> fetch(String path) {
        String host = System.getProperty("firestore.host");
        if (host == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://" + host + "/firestore/" + path).openConnection();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return DocumentReference.GSON.fromJson(reader, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
            }
        } catch (IOException e) {
            return null;
        }
    }

    public model.DatabaseRef getDatabaseId() {
        return databaseId;
    }
}
