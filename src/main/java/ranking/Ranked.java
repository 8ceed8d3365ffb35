package ranking;

/**
 * An item with a rank; SwitchComparator kind 6 puts the higher rank first.
 */
public interface Ranked {
    int rank();
}
