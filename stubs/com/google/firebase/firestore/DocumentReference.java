// Stands in for DocumentReference of Firebase Firestore (not served by the registry). A written
// object is kept as a map of its fields (through Gson), so toObject can rebuild any class from it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference {
    static final Gson GSON = new Gson();

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    /** Replaces the document with the fields of data (a map or an object). */
    public Task<Void> set(Object data) {
        synchronized (firestore) {
            firestore.documents.put(path, merge(new LinkedHashMap<>(), toFields(data)));
        }
        return Tasks.forResult(null);
    }

    /** Changes the given fields of an existing document; fails with NOT_FOUND when there is none. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore) {
            Map<String, Object> fields = firestore.documents.get(path);
            if (fields == null) {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path,
                        FirebaseFirestoreException.Code.NOT_FOUND));
            }
            // Each key is stored as one top-level field, whereas Firestore reads a dotted key such
            // as "a.b" in update as a path to a nested field.
            merge(fields, data);
        }
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> fields;
        synchronized (firestore) {
            fields = firestore.documents.get(path);
            if (fields == null && (fields = firestore.fetch(path)) != null) {
                firestore.documents.put(path, fields);
            }
            fields = fields == null ? null : new LinkedHashMap<>(fields);
        }
        return Tasks.forResult(new DocumentSnapshot(getId(), fields));
    }

    private static Map<String, Object> merge(Map<String, Object> fields, Map<String, Object> changes) {
        for (Map.Entry<String, Object> change : changes.entrySet()) {
            Object value = change.getValue();
            if (value instanceof FieldValue) {
                List<Object> list = new ArrayList<>();
                Object old = fields.get(change.getKey());
                if (old instanceof List) {
                    list.addAll((List<?>) old);
                }
                for (Object element : ((FieldValue) value).elements) {
                    Object stored = toStored(element);
                    if (!list.contains(stored)) {
                        list.add(stored);
                    }
                }
                fields.put(change.getKey(), list);
            } else {
                fields.put(change.getKey(), toStored(value));
            }
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toFields(Object data) {
        if (data instanceof Map) {
            Map<String, Object> fields = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                fields.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return fields;
        }
        // Objects become fields through Gson's rules on their declared fields, not through
        // Firestore's own mapper, which reads getters and public fields and honours annotations
        // such as @PropertyName.
        return GSON.fromJson(GSON.toJsonTree(data), new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
    }

    /** A value as a document holds it: maps, lists, strings, numbers, booleans and timestamps. */
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Timestamp
                || value instanceof FieldValue) {
            return value;
        }
        if (value instanceof Number) {
            // Every number is kept as a Double here, while Firestore keeps whole numbers as Long,
            // so a written int reads back as 1.0 rather than 1.
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toStored(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(toStored(element));
            }
            return list;
        }
        return toStored(GSON.fromJson(GSON.toJsonTree(value), Object.class));
    }
}
