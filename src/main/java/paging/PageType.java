package paging;

/**
 * How pages are laid out: one at a time, two side by side, or two side by side after a first
 * page shown alone.
 */
public enum PageType {
    SINGLE,
    DOUBLE,
    SINGLEFIRST_DOUBLE
}
