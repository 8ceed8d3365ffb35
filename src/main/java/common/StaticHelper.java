package common;

/**
 * SearchActivity keeps one instance in a static field; nothing is called on it.
 */
public final class StaticHelper {
}
