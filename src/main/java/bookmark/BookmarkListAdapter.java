/*
 * Adapts a BookmarkTabFragment's bookmarks list to a ListView. Each row shows the bookmark's
 * reading percentage, and every count query also toggles the fragment's empty view.
 */
package bookmark;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.epub.Annotation;
import com.caldenor.library.R;

public final class BookmarkListAdapter extends BaseAdapter {
    public final BookmarkTabFragment fragment;

    public BookmarkListAdapter(BookmarkTabFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // This is a side effect, so emptyView must be set before the list asks for a count.
        if (fragment.bookmarks.size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }

        return fragment.bookmarks.size();
    }

    @Override
    public Object getItem(int position) {
        return (Annotation) fragment.bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A new row is inflated on each call; convertView is not reused.
            convertView = fragment.inflater.inflate(R.layout.bookmark_item, null);
            TextView tvText = convertView.findViewById(R.id.bookmark_item_text);
            TextView tvTitle = convertView.findViewById(R.id.bookmark_item_booktitle);
            tvTitle.setVisibility(View.VISIBLE);
            // percent is a fraction, so 0.4567 shows as "45.67%"; the format uses the default
            // locale, so the separator may be a comma.
            tvText.setText(String.format("%.02f", (((Annotation) fragment.bookmarks.get(position)).percent * 100)) + "%");
            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
