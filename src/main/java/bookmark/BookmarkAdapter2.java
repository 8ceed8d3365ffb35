/*
 * Feeds a ListView with one row per entry of the owning fragment's toc list. It reads owner.toc on
 * every call, so the rows follow whatever list the fragment holds at that moment. Each row shows
 * the entry's userName and hides the book-title field.
 */
package bookmark;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.models2.UserInfo;

import com.caldenor.library.R;

public final class BookmarkAdapter2 extends BaseAdapter {
    public final BookmarkListFragment2 owner;

    public BookmarkAdapter2(BookmarkListFragment2 parent) {
        this.owner = parent;
    }

    @Override
    public final int getCount() {
        // Number of toc entries, or 0 when there is no toc.
        return owner.toc == null ? 0 : owner.toc.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return owner.toc == null || owner.toc.items == null ? null : owner.toc.items.get(i);
    }

    /**
     * Every row reports id 0, so rows cannot be told apart by id.
     */
    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup vGroup) {
        LayoutInflater layoutInflater = owner.inflater;
        int layoutId = R.layout.bookmark_item;

        // A new row is inflated on each call rather than reusing the passed view.
        View v = layoutInflater.inflate(layoutId, null);

        TextView text_view = (TextView) v.findViewById(R.id.bookmark_item_text);
        TextView book_title = (TextView) v.findViewById(R.id.bookmark_item_booktitle);
        book_title.setVisibility(View.GONE);

        // Entries are cast to UserInfo, so a toc item of any other type throws ClassCastException
        // here. A null entry returns the row with its text left empty.
        UserInfo userInfo = owner.toc == null || owner.toc.items == null ? null :
                (UserInfo) owner.toc.items.get(i);
        if (userInfo == null) return v;
        text_view.setText(userInfo.userName);
        return v;
    }
}
