package protocol;

/** Stands in for Firestore's collection selector proto (google.firestore.v1.StructuredQuery.CollectionSelector) (firebase-firestore is not served): a collection id, and whether all collections of that id below the parent count. */
public final class CollectionSelector {
    private final String collectionId;
    private final boolean allDescendants;

    public CollectionSelector(String collectionId, boolean allDescendants) {
        this.collectionId = collectionId;
        this.allDescendants = allDescendants;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public boolean getAllDescendants() {
        return allDescendants;
    }
}
