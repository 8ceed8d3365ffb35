// Stands in for DocumentSnapshot of Firebase Firestore (not served by the registry): the fields a
// document held when it was read, or none when there was no document.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public String getString(String field) {
        Object value = get(field);
        return value == null ? null : value.toString();
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : DocumentReference.GSON.fromJson(DocumentReference.GSON.toJsonTree(data), valueType);
    }
}
