package collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Stands in for Firebase's ImmutableSortedSet (firebase-database-collection, used by Firestore;
 * not served): a set kept in its comparator's order. insert and remove leave this set as it is and
 * return the changed copy.
 */
public final class ImmutableSortedSet implements Iterable {
    private final List elements;
    private final Comparator comparator;

    public ImmutableSortedSet(List elements, Comparator comparator) {
        this.elements = new ArrayList(elements);
        Collections.sort(this.elements, comparator);
        this.comparator = comparator;
    }

    public ImmutableSortedSet insert(Object element) {
        int index = Collections.binarySearch(elements, element, comparator);
        if (index >= 0) {
            return this;
        }
        ImmutableSortedSet copy = new ImmutableSortedSet(Collections.emptyList(), comparator);
        copy.elements.addAll(elements);
        copy.elements.add(-index - 1, element);
        return copy;
    }

    public ImmutableSortedSet remove(Object element) {
        int index = Collections.binarySearch(elements, element, comparator);
        if (index < 0) {
            return this;
        }
        ImmutableSortedSet copy = new ImmutableSortedSet(Collections.emptyList(), comparator);
        copy.elements.addAll(elements);
        copy.elements.remove(index);
        return copy;
    }

    public int size() {
        return elements.size();
    }

    @Override
    public Iterator iterator() {
        return new SortedSetIterator(elements.iterator());
    }

    /** Iterates from the first element not before start. */
    public SortedSetIterator iteratorFrom(Object start) {
        int index = Collections.binarySearch(elements, start, comparator);
        return new SortedSetIterator(elements.listIterator(index >= 0 ? index : -index - 1));
    }
}
