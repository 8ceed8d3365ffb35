package scoring;

/**
 * An entry with a rank and a score; SortComparator kinds 6 and 7 order entries by one of them.
 */
public class ScoredEntry {
    public final int rank;
    public final double score;

    public ScoredEntry(int rank, double score) {
        this.rank = rank;
        this.score = score;
    }
}
