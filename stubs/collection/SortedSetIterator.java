package collection;

import java.util.Iterator;

/**
 * Stands in for the iterator of Firebase's ImmutableSortedSet (firebase-database-collection; not
 * served): walks the set's elements in order through inner.
 */
public final class SortedSetIterator implements Iterator {
    public final Iterator inner;

    public SortedSetIterator(Iterator inner) {
        this.inner = inner;
    }

    @Override
    public boolean hasNext() {
        return inner.hasNext();
    }

    @Override
    public Object next() {
        return inner.next();
    }
}
