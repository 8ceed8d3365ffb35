package model;

import java.util.HashMap;
import java.util.Map;

import protos.ProtoValue;

/**
 * Stands in for Firestore's ObjectValue (firebase-firestore is not served): a document's fields, by name.
 */
public final class ObjectValue {
    public final Map<String, ProtoValue> fields;

    public ObjectValue() {
        this(new HashMap<>());
    }

    private ObjectValue(Map<String, ProtoValue> fields) {
        this.fields = fields;
    }

    public static ObjectValue fromMap(Map<String, ProtoValue> fields) {
        return new ObjectValue(new HashMap<>(fields));
    }
}
