/*
 * Turns a long press on a bookmark row into a delete confirmation whose callback removes that row.
 */
package bookmark;

import android.view.View;
import android.widget.AdapterView;

public final class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener {
    public final BookmarkListFragment fragment;

    public BookmarkLongClickListener(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        BookmarkListFragment fragment = this.fragment;
        // The row position serves as both the bounds check and the list index.
        BookmarkDeleteCallback callback = new BookmarkDeleteCallback(fragment, position, position, view);
        fragment.showDeleteConfirm(view.getContext(), callback);

        // Returning true consumes the long press.
        return true;
    }
}
