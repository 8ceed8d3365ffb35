package c1;

import java.util.ArrayList;

/**
 * Stands in for paging's PagedStorage (package-private in the served paging 2.1.2): the loaded
 * pages, with the unloaded counts before (offset, headSkip) and after (tailSkip) them, the loaded
 * count, the uniform page size (-1 once pages differ) and the items prepended and appended.
 */
public final class PageList {
    public final ArrayList pages = new ArrayList();
    public int offset;
    public int headSkip;
    public int tailSkip;
    public int count;
    public int lastSize;
    public int prependedCount;
    public int appendedCount;

    public int size() {
        return offset + count + tailSkip;
    }
}
