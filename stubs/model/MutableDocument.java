package model;

/**
 * Stands in for Firestore's MutableDocument (firebase-firestore is not served): a document at a key, its version, its type (1 invalid, 2 found, 3 missing, 4 unknown),
 * its data and its state (2 with committed mutations).
 */
public final class MutableDocument {
    public final DocumentKey key;
    public DocumentTimestamp version;
    public DocumentTimestamp readTime;
    public int documentType = 1;
    public ObjectValue data = new ObjectValue();
    public int documentState;

    public MutableDocument(DocumentKey key) {
        this.key = key;
    }

    public static MutableDocument newNoDocument(DocumentKey key, DocumentTimestamp version) {
        MutableDocument document = new MutableDocument(key);
        document.version = version;
        document.documentType = 3;
        document.data = new ObjectValue();
        return document;
    }

    public MutableDocument convertToFoundDocument(DocumentTimestamp version, ObjectValue value) {
        this.version = version;
        this.documentType = 2;
        this.data = value;
        this.documentState = 0;
        return this;
    }
}
