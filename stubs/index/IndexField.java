package index;

/**
 * Stands in for Firestore's index field proto (google.firestore.admin.v1.Index.IndexField) (firebase-firestore is not served): one field of an index, its path in server format, its value mode (2 for array-contains)
 * and its order.
 */
public final class IndexField {
    private final String fieldPath;
    private final int valueMode;
    private final IndexOrder order;

    public IndexField(String fieldPath, int valueMode, IndexOrder order) {
        this.fieldPath = fieldPath;
        this.valueMode = valueMode;
        this.order = order;
    }

    public String getFieldPath() {
        return fieldPath;
    }

    public int getValueMode() {
        return valueMode;
    }

    public IndexOrder getOrder() {
        return order;
    }
}
