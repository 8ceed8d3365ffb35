package app.bookshop;

import com.caldenor.network.beans.sub.QueryResultDetail;

import app.bookcase.TaggedDispatcher;

/**
 * A related-media row as ClickDispatcher kind 11 reads it: the bound item (null until bound) and
 * the host's listener that opens its detail page.
 */
public final class ChapterContentCache {
    public QueryResultDetail bookDetail;
    public TaggedDispatcher listener;
}
