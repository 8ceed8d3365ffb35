package collection;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * Stands in for Firebase's ImmutableSortedMap (firebase-database-collection, used by Firestore;
 * not served): a map kept in its comparator's key order. insert leaves this map as it is and
 * returns the changed copy.
 */
public final class ImmutableMap {
    private final TreeMap entries;

    public ImmutableMap(Comparator comparator) {
        this.entries = new TreeMap(comparator);
    }

    public ImmutableMap insert(Object key, Object value) {
        ImmutableMap copy = new ImmutableMap(entries.comparator());
        copy.entries.putAll(entries);
        copy.entries.put(key, value);
        return copy;
    }

    public Object get(Object key) {
        return entries.get(key);
    }
}
