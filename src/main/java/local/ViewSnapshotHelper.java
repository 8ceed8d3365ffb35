package local;

import com.caldenor.prisaria.SortComparator;

import java.util.Comparator;

import model.DocumentKey;

/**
 * Firestore's local DocumentReference as the code names it: a document key held by a target
 * (or a mutation batch) under its id. Kept in sorted sets ordered by BY_KEY (key, then id) or
 * BY_TARGET_ID (id, then key).
 */
public final class ViewSnapshotHelper {
    public static final Comparator BY_KEY = new SortComparator(10);
    public static final Comparator BY_TARGET_ID = new SortComparator(11);

    public final DocumentKey key;
    public final int targetId;

    public ViewSnapshotHelper(DocumentKey key, int targetId) {
        this.key = key;
        this.targetId = targetId;
    }

    /** The target or batch id, as the comparators read it. */
    public int getPosition() {
        return targetId;
    }
}
