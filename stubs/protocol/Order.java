package protocol;

/** Stands in for Firestore's order proto (google.firestore.v1.StructuredQuery.Order) (firebase-firestore is not served): the field to sort by and the direction. */
public final class Order {
    private final FieldReference field;
    private final Direction direction;

    public Order(FieldReference field, Direction direction) {
        this.field = field;
        this.direction = direction;
    }

    public FieldReference getField() {
        return field;
    }

    public Direction getDirection() {
        return direction;
    }

    public enum Direction {
        DIRECTION_UNSPECIFIED, ASCENDING, DESCENDING
    }

    /** A field by its path in server format. */
    public static final class FieldReference {
        private final String fieldPath;

        public FieldReference(String fieldPath) {
            this.fieldPath = fieldPath;
        }

        public String getFieldPath() {
            return fieldPath;
        }
    }
}
