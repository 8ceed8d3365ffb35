// Stands in for Query of Firebase Firestore (not served by the registry): the documents directly
// under one collection whose fields equal the values asked for.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final Map<String, Object> equalTo;

    Query(FirebaseFirestore firestore, String path, Map<String, Object> equalTo) {
        this.firestore = firestore;
        this.path = path;
        this.equalTo = equalTo;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> conditions = new LinkedHashMap<>(equalTo);
        conditions.put(field, DocumentReference.toStored(value));
        return new Query(firestore, path, conditions);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        String prefix = path + "/";
        synchronized (firestore) {
            // Results come in the order the documents were first written, while Firestore orders
            // them by document ID when no orderBy is given.
            for (Map.Entry<String, Map<String, Object>> entry : firestore.documents.entrySet()) {
                String key = entry.getKey();
                if (!key.startsWith(prefix) || key.indexOf('/', prefix.length()) >= 0) {
                    continue;
                }
                Map<String, Object> data = entry.getValue();
                boolean matches = true;
                for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
                    // A missing field reads as null here, so whereEqualTo(field, null) also
                    // matches documents lacking the field, which Firestore does not.
                    if (!Objects.equals(data.get(condition.getKey()), condition.getValue())) {
                        matches = false;
                        break;
                    }
                }
                if (matches) {
                    found.add(new DocumentSnapshot(key.substring(prefix.length()), new LinkedHashMap<>(data)));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }
}
