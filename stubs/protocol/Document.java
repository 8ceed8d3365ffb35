package protocol;

import com.google.protobuf.Timestamp;

import java.util.Map;

import protos.ProtoValue;

/**
 * Stands in for Firestore's document proto (google.firestore.v1.Document; firebase-firestore is
 * not served): the document's resource name, its last update time and its fields.
 */
public final class Document {
    private final String name;
    private final Timestamp updateTime;
    private final Map<String, ProtoValue> fields;

    public Document(String name, Timestamp updateTime, Map<String, ProtoValue> fields) {
        this.name = name;
        this.updateTime = updateTime;
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public Map<String, ProtoValue> getFieldsMap() {
        return fields;
    }
}
