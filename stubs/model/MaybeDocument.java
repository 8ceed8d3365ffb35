package model;

import java.util.Map;

/**
 * Stands in for Firestore's MaybeDocument / MutableDocument (firebase-firestore is not served): a
 * key with the document's version, read time and data map; a missing document has no data.
 */
public class MaybeDocument extends Document {
    public DocumentTimestamp version;
    public DocumentTimestamp readTime;
    public Map<String, Object> data;

    public MaybeDocument(DocumentKey key, DocumentTimestamp version, Map<String, Object> data) {
        super(key);
        this.version = version;
        this.data = data;
    }

    /** A document known not to exist. */
    public static MaybeDocument missing(DocumentKey key) {
        return new MaybeDocument(key, null, null);
    }

    public boolean exists() {
        return data != null;
    }
}
