package protocol;

import java.util.List;

/** Stands in for Firestore's documents target proto (google.firestore.v1.Target.DocumentsTarget) (firebase-firestore is not served): the resource names of the documents listened to. */
public final class DocumentsTarget {
    private final List<String> documents;

    public DocumentsTarget(List<String> documents) {
        this.documents = documents;
    }

    public int getDocumentsCount() {
        return documents.size();
    }

    /** The first document's name. */
    public String getDocumentName() {
        return documents.get(0);
    }
}
