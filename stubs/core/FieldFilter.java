package core;

import model.FieldPath;
import protocol.FilterOperator;
import protos.ProtoValue;

/** Stands in for Firestore's FieldFilter (firebase-firestore is not served): a field compared by an operator with a value. */
public final class FieldFilter extends Filter {
    public final FieldPath field;
    public final FilterOperator operator;
    public final ProtoValue value;

    public FieldFilter(FieldPath field, FilterOperator operator, ProtoValue value) {
        this.field = field;
        this.operator = operator;
        this.value = value;
    }
}
