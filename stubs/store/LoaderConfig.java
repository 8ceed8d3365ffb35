package store;

import java.util.HashMap;

import model.DocumentKey;
import model.IndexOffsetValue;
import model.MaybeDocument;
import model.PathName;

/**
 * Stands in for Firestore's RemoteDocumentCache (firebase-firestore is not served): the documents
 * last read from the server, by key.
 */
public interface LoaderConfig {
    MaybeDocument get(DocumentKey key);

    HashMap getAll(Iterable keys);

    /** The documents directly in the collection at path, changed after offset. */
    HashMap getMatching(PathName path, IndexOffsetValue offset);
}
