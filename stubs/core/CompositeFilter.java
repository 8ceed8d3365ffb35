package core;

import java.util.List;

import protocol.FilterOperator;

/** Stands in for Firestore's CompositeFilter (firebase-firestore is not served): filters joined by one operator (AND or OR). */
public final class CompositeFilter extends Filter {
    public final List filters;
    public final FilterOperator operator;

    public CompositeFilter(List filters, FilterOperator operator) {
        this.filters = filters;
        this.operator = operator;
    }
}
