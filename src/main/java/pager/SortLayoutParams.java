package pager;

import android.view.ViewGroup;

/**
 * Layout params of a paged child: decor views sort after the pages, pages by position
 * (SwitchComparator kind 14).
 */
public class SortLayoutParams extends ViewGroup.LayoutParams {
    public boolean isDecor;
    public int position;

    public SortLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }
}
