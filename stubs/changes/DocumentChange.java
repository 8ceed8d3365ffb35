package changes;

import model.Document;

/**
 * Stands in for Firestore's DocumentViewChange (firebase-firestore is not served): one document
 * and how it changed.
 */
public final class DocumentChange {
    public final ChangeType type;
    public final Document document;

    public DocumentChange(ChangeType type, Document document) {
        this.type = type;
        this.document = document;
    }
}
