package core;

import collection.ImmutableSortedSet;

/** Stands in for Firestore's QueryView (firebase-firestore is not served): a query, its target id and its view, whose synced documents are the keys it has. */
public final class QueryView {
    public final Query query;
    public final int targetId;
    public final View view;

    public QueryView(Query query, int targetId, View view) {
        this.query = query;
        this.targetId = targetId;
        this.view = view;
    }

    /** The documents a query's view holds from the server. */
    public static final class View {
        public ImmutableSortedSet syncedDocuments = model.DocumentKey.EMPTY_KEY_SET;
    }
}
