package index;

import java.util.List;

/**
 * Stands in for Firestore's index definition proto (google.firestore.admin.v1.Index) (firebase-firestore is not served): the fields of a composite index, in index order.
 */
public final class IndexDefinition {
    private final List<IndexField> fields;

    public IndexDefinition(List<IndexField> fields) {
        this.fields = fields;
    }

    public List<IndexField> getFields() {
        return fields;
    }
}
