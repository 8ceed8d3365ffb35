/*
 * A serializable set of recommendation filter settings. matchRecommendations reads keywords to
 * count matches and excludeProductId to drop that product.
 */
package app.recommend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class FilterCriteria implements Serializable {
    public int categoryId = 0;
    public List keywords;
    public int documentId;
    public String title;
    public int excludeProductId;
    public BookInfo current;
    public int pageNo;
    public List selectedKeywords;
    public String sortKey;
    public String query;

    public FilterCriteria() {
        this.keywords = (new ArrayList());
        this.documentId = 0;
        this.title = "";
        this.excludeProductId = 0;
        this.current = null;
        // Paging starts at 1, and string fields start empty rather than null; current is the only
        // field left null.
        this.pageNo = 1;
        this.selectedKeywords = (new ArrayList());
        this.sortKey = "";
        this.query = "";
    }
}
