package common;

/**
 * An entry with an order; SwitchComparator kind 18 sorts by ascending order.
 */
public class Entry {
    public int order;
}
