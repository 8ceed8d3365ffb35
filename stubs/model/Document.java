package model;

/**
 * Stands in for Firestore's Document (firebase-firestore is not served): a document named by its
 * key. MaybeDocument carries its version and data.
 */
public class Document {
    public final DocumentKey key;

    public Document(DocumentKey key) {
        this.key = key;
    }
}
