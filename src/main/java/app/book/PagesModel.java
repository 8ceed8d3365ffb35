package app.book;

import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;

/**
 * The pages of a picture or PDF book being read or previewed. pages and pageInks are the same
 * list of PageInkState, one per page.
 */
public final class PagesModel {
    public ElementDetail book;
    public final ArrayList pages = new ArrayList();
    public final ArrayList pageInks = pages;
    /** The table of contents entries. */
    public ArrayList chapters;
    /** File names of the pages, in page order. */
    public ArrayList fileNames;
    public Object extras;
    public Object options;
    public int currentPage;
    public int pageIndex;
    /** Index of the first page of this model within the whole book. */
    public int pageOffset;
    /** Whether the book is bought. */
    public boolean flag;
    public boolean progressDisabled;
    public float scale = 1.0f;
}
