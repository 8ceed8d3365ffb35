package indexing;

/**
 * An entry that keeps its place in a list; SortComparator kind 15 orders entries by sortIndex.
 */
public class IndexedEntry {
    public final int sortIndex;

    public IndexedEntry(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
