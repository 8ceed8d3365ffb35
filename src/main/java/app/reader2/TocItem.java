/*
 * Row model for TocAdapter: a bookmark or chapter, its kind and its layout view type.
 */
package app.reader2;

import app.marks.PageRef;
import app.models2.UserInfo;

public final class TocItem {
    public PageRef bookmark;
    public UserInfo chapter;
    public int kind;
    public int viewType;
}
