package query;

/**
 * Passed along with a BookQuery to the source that runs it.
 */
public interface SearchAnchorCallback {
}
