package app.booklist;

/**
 * A type CategoryRepository takes on; callers ask nothing of it beyond the type.
 */
public interface BookListAdapter {
}
