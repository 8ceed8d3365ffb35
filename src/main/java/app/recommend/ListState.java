/*
 * A serializable holder for a list's items, together with its query, paging, sort and filter
 * settings, selected book, message and loaded flag.
 */
package app.recommend;

import java.io.Serializable;
import java.util.ArrayList;

public final class ListState implements Serializable {
    public ArrayList items;
    public String query;
    public String category;
    public int page;
    public int count;
    public String sort;
    public String filter;
    public BookInfo selected;
    public String message;
    public boolean loaded;

    public ListState() {
        this.items = new ArrayList();
        this.query = "";
        this.category = "";
        // A new state starts on page 1 with count 0, not loaded, and with no selection.
        this.page = 1;
        this.count = 0;
        this.sort = "";
        this.filter = "";
        this.selected = null;
        this.message = "";
        this.loaded = false;
    }
}
