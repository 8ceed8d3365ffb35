package pager;

/**
 * An item with a position; SwitchComparator kind 13 orders by ascending position.
 */
public class SortItem {
    public int position;
}
