package core;

import java.util.Collections;
import java.util.List;

import model.PathName;

/**
 * Stands in for Firestore's core Target (firebase-firestore is not served): what a query asks the
 * store for, i.e. a collection path (or a collection group), its filters, order-bys, limit (-1 for
 * none) and start/end bounds. AppHolder and IndexStore name it query.QueryTarget.
 */
public final class Target {
    public final PathName path;
    public final String collectionGroup;
    public final List<?> filters;
    public final List<?> orderBys;
    public final long limit;
    public final Object startAt;
    public final Object endAt;

    public Target(PathName path, String collectionGroup, List<?> filters, List<?> orderBys, long limit, Object startAt, Object endAt) {
        this.path = path;
        this.collectionGroup = collectionGroup;
        this.filters = filters == null ? Collections.emptyList() : filters;
        this.orderBys = orderBys == null ? Collections.emptyList() : orderBys;
        this.limit = limit;
        this.startAt = startAt;
        this.endAt = endAt;
    }
}
