package protocol;

/** Stands in for Firestore's filter operator proto (firebase-firestore is not served): how a filter joins its parts or compares a field. */
public enum FilterOperator {
    OPERATOR_UNSPECIFIED, AND, OR, LESS_THAN, LESS_THAN_OR_EQUAL, GREATER_THAN, GREATER_THAN_OR_EQUAL, EQUAL, NOT_EQUAL,
    ARRAY_CONTAINS, IN, ARRAY_CONTAINS_ANY, NOT_IN
}
