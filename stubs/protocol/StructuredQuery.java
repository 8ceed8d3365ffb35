package protocol;

import com.google.protobuf.Int32Value;

import java.util.ArrayList;
import java.util.List;

import model.FieldPath;
import protos.ProtoValue;

/**
 * Stands in for Firestore's structured query proto (google.firestore.v1.StructuredQuery) (firebase-firestore is not served): the collections asked (from), the filter (where), the order, the limit and the start and
 * end cursors; an absent part is null.
 */
public final class StructuredQuery {
    public List<CollectionSelector> from = new ArrayList<>();
    public Filter where;
    public List<Order> orderBy = new ArrayList<>();
    public Int32Value limit;
    public Cursor startAt;
    public Cursor endAt;

    public int getFromCount() {
        return from.size();
    }

    public CollectionSelector getFrom() {
        return from.get(0);
    }

    public boolean hasWhere() {
        return where != null;
    }

    public Filter getWhere() {
        return where;
    }

    public int getOrderByCount() {
        return orderBy.size();
    }

    public Order getOrderBy(int index) {
        return orderBy.get(index);
    }

    public boolean hasLimit() {
        return limit != null;
    }

    public Int32Value getLimit() {
        return limit;
    }

    public boolean hasStartAt() {
        return startAt != null;
    }

    public Cursor getStartAt() {
        return startAt;
    }

    public boolean hasEndAt() {
        return endAt != null;
    }

    public Cursor getEndAt() {
        return endAt;
    }

    /**
     * A filter: AND or OR over the filters, or a field compared with op to value.
     */
    public static final class Filter {
        public FilterOperator op;
        public List<Filter> filters = new ArrayList<>();
        public FieldPath field;
        public ProtoValue value;
    }

    /** Values along the order, and whether the cursor comes before them. */
    public static final class Cursor {
        private final List<ProtoValue> values;
        private final boolean before;

        public Cursor(List<ProtoValue> values, boolean before) {
            this.values = values;
            this.before = before;
        }

        public List<ProtoValue> getValues() {
            return values;
        }

        public boolean getBefore() {
            return before;
        }
    }
}
