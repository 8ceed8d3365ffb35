package protocol;

/** Stands in for Firestore's query target proto (google.firestore.v1.Target.QueryTarget) (firebase-firestore is not served): the parent resource name and the query below it. */
public final class QueryTarget {
    private final String parent;
    private final StructuredQuery structuredQuery;

    public QueryTarget(String parent, StructuredQuery structuredQuery) {
        this.parent = parent;
        this.structuredQuery = structuredQuery;
    }

    public String getParent() {
        return parent;
    }

    public StructuredQuery getStructuredQuery() {
        return structuredQuery;
    }
}
