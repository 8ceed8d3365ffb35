package query;

import java.util.List;

import model.MaybeDocument;
import model.PathName;

/**
 * Stands in for Firestore's core Query as the local document store reads it (firebase-firestore
 * is not served): a document or collection path with its filters. A document matches when it
 * exists and is the document at the path or one directly in the collection at the path. The
 * filters are held for callers; their evaluation waits for Firestore's Filter (core.Filter), which
 * no file holds yet.
 */
public final class ItemKey {
    public final PathName path;
    public final List<?> filters;

    public ItemKey(PathName path, List<?> filters) {
        this.path = path;
        this.filters = filters;
    }

    public boolean matches(MaybeDocument document) {
        if (document == null || !document.exists()) {
            return false;
        }
        PathName key = document.key.path;
        return key.equals(path) || (key.segments.size() == path.segments.size() + 1 && key.popLast().equals(path));
    }
}
