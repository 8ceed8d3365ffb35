package proto;

import com.google.protobuf.Timestamp;

/**
 * Stands in for Firestore's local UnknownDocument proto (firebase-firestore is not served): the
 * name of a document whose contents are unknown, and its version.
 */
public final class UnknownDocument {
    private final String name;
    private final Timestamp version;

    public UnknownDocument(String name, Timestamp version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public Timestamp getVersion() {
        return version;
    }
}
