package model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for Firestore's FieldPath (firebase-firestore is not served): the dot-separated path of a field in a document, as its segments.
 */
public final class FieldPath {
    public final List<String> segments;

    public FieldPath(List<String> segments) {
        this.segments = segments;
    }

    /** "a.b.c" gives the segments a, b and c. */
    public static FieldPath fromServerFormat(String path) {
        return new FieldPath(new ArrayList<>(Arrays.asList(path.split("\\."))));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FieldPath && segments.equals(((FieldPath) other).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join(".", segments);
    }
}
