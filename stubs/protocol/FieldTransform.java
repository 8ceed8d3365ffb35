package protocol;

import protos.ProtoValue;

/** Stands in for Firestore's field transform proto (google.firestore.v1.DocumentTransform.FieldTransform) (firebase-firestore is not served): a server-side change to one field (such as a server timestamp or an increment). */
public final class FieldTransform {
    public final String fieldPath;
    public final ProtoValue value;

    public FieldTransform(String fieldPath, ProtoValue value) {
        this.fieldPath = fieldPath;
        this.value = value;
    }
}
