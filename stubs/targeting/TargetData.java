package targeting;

/**
 * Stands in for the holder of a deferred Firebase component (its library class is not served), as
 * TaggedHolder kind 17 builds it: the Deferred it waits on, and the component once available.
 */
public final class TargetData {
    public Object source;
    public volatile Object value;
}
