package firestoreapi;

import com.google.firebase.firestore.FirebaseFirestore;

import model.DocKey;

/**
 * A reference field of a document: the key of the document it points at, in the given database.
 */
public final class DocReference {
    public final DocKey key;
    public final FirebaseFirestore firestore;

    public DocReference(DocKey key, FirebaseFirestore firestore) {
        this.key = key;
        this.firestore = firestore;
    }

    public String getPath() {
        return key.toString();
    }
}
