package c1;

import java.util.List;

/**
 * Stands in for paging's PageResult (package-private in the served paging 2.1.2): one loaded page
 * of items. LOADING is the result that marks the list as no longer taking pages.
 */
public final class PageResult {
    public static final PageResult LOADING = new PageResult(java.util.Collections.emptyList());

    public final List items;

    public PageResult(List items) {
        this.items = items;
    }
}
