package index;

import java.util.HashMap;
import java.util.HashSet;

import model.PathName;

/**
 * The parents of each collection id: collection "users/u1/notes" adds parent "users/u1" under
 * "notes".
 */
public final class ParentIndex {
    public final HashMap<String, HashSet<PathName>> entries = new HashMap<>();

    public ParentIndex(int initialSize) {
    }

    /** Returns true when the parent was not listed yet. */
    public boolean add(PathName collectionPath) {
        String collectionId = collectionPath.getLastSegment();
        HashSet<PathName> parents = entries.get(collectionId);
        if (parents == null) {
            parents = new HashSet<>();
            entries.put(collectionId, parents);
        }
        return parents.add(collectionPath.popLast());
    }
}
