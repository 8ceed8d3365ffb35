package model;

import java.util.Collections;
import java.util.List;

import collection.ImmutableSortedSet;

/**
 * Stands in for Firestore's DocumentKey (firebase-firestore is not served): a document's path
 * (collection, id, collection, id ...), equal and ordered by that path, segment by segment.
 */
public final class DocumentKey implements Comparable<DocumentKey> {
    public static final ImmutableSortedSet EMPTY_KEY_SET = new ImmutableSortedSet(Collections.emptyList(),
            (a, b) -> ((DocumentKey) a).compareWith((DocumentKey) b));

    public final PathName path;

    public DocumentKey(PathName path) {
        this.path = path;
    }

    /** The key with an empty path, which sorts before every other key. */
    public static DocumentKey empty() {
        return new DocumentKey(new PathName(Collections.<String>emptyList()));
    }

    /** A document path has an even number of segments. */
    public static boolean isDocumentPath(PathName path) {
        return path.segments.size() % 2 == 0;
    }

    public int compareWith(DocumentKey other) {
        List<String> left = path.segments;
        List<String> right = other.path.segments;
        int size = Math.min(left.size(), right.size());
        for (int i = 0; i < size; i++) {
            int compare = left.get(i).compareTo(right.get(i));
            if (compare != 0) {
                return compare;
            }
        }
        return Integer.compare(left.size(), right.size());
    }

    @Override
    public int compareTo(DocumentKey other) {
        return compareWith(other);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentKey && path.equals(((DocumentKey) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
