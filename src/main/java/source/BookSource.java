package source;

import app.result.ResultListener;
import query.BookQuery;
import query.SearchAnchorCallback;

/**
 * Runs a BookQuery and reports to the listener.
 */
public interface BookSource {
    void fetch(BookQuery query, ResultListener listener, SearchAnchorCallback anchorCallback);
}
