package proto;

import com.google.protobuf.Timestamp;

/**
 * Stands in for Firestore's local NoDocument proto (firebase-firestore is not served): the name of
 * a document known not to exist, and when that was read.
 */
public final class NoDocument {
    private final String name;
    private final Timestamp readTime;

    public NoDocument(String name, Timestamp readTime) {
        this.name = name;
        this.readTime = readTime;
    }

    public String getName() {
        return name;
    }

    public Timestamp getReadTime() {
        return readTime;
    }
}
