package caching;

/**
 * Stands in for the cache a deferred-component holder (TaggedHolder kind 17) is built with (its
 * library class is not served); the holder only keeps it.
 */
public interface Cache {
}
