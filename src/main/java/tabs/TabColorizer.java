package tabs;

/**
 * Supplies the colours of a SlidingTabLayout's tabs.
 */
public interface TabColorizer {
}
