package local;

import collection.ImmutableSortedSet;

/**
 * Stands in for Firestore's LocalViewChanges (firebase-firestore is not served): the keys a view of
 * one target added and removed, and its fromCache flag (current, as DispatchTask names it; a view
 * not from cache records its snapshot version as limbo-free).
 */
public final class TargetChangeSet {
    public final int targetId;
    public final boolean current;
    public final ImmutableSortedSet added;
    public final ImmutableSortedSet removed;

    public TargetChangeSet(int targetId, boolean current, ImmutableSortedSet added, ImmutableSortedSet removed) {
        this.targetId = targetId;
        this.current = current;
        this.added = added;
        this.removed = removed;
    }
}
