package source;

import app.result.ResultListener;
import query.BookQuery;
import query.SearchAnchorCallback;

/**
 * Holds the panel a query is submitted through.
 */
public class CallbackKey {
    public final Panel panel;

    public CallbackKey(Panel panel) {
        this.panel = panel;
    }

    public interface Panel {
        void submit(BookQuery query, ResultListener listener, SearchAnchorCallback anchorCallback);
    }
}
