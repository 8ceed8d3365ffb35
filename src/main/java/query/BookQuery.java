package query;

/**
 * A search handed to a BookSource; the source reads it, the runnable that posts the fetch only
 * passes it on.
 */
public class BookQuery {
}
