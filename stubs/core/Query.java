package core;

import java.util.Collections;

import model.PathName;

/**
 * Stands in for Firestore's core Query (firebase-firestore is not served): a query at a path with
 * no filters, order or limit, which becomes the Target it asks for.
 */
public final class Query {
    public final PathName path;

    private Query(PathName path) {
        this.path = path;
    }

    public static Query atPath(PathName path) {
        return new Query(path);
    }

    public Target toTarget() {
        return new Target(path, null, Collections.emptyList(), Collections.emptyList(), -1L, null, null);
    }
}
