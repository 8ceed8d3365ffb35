/*
 * Adapts NoteTabFragment's notes to a ListView, with one row per note showing its text and title.
 * The fragment's empty view is shown while the list is empty.
 */
package bookmark;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.epub.Annotation;
import com.caldenor.library.R;

public final class NoteListAdapter extends BaseAdapter {
    public final NoteTabFragment fragment;

    public NoteListAdapter(NoteTabFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        NoteTabFragment fragment = this.fragment;
        // Like the bookmark adapter, this toggles emptyView as a side effect, so emptyView must be
        // set before the first count.
        if (fragment.notes.size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }
        return fragment.notes.size();
    }

    @Override
    public Object getItem(int position) {
        return (Annotation) fragment.notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteTabFragment fragment = this.fragment;
        try {
            // Inflates a new row on each call and ignores convertView.
            convertView = fragment.inflater.inflate(R.layout.bookmark_item, null);
            TextView tvText = convertView.findViewById(R.id.bookmark_item_text);
            TextView tvTitle = convertView.findViewById(R.id.bookmark_item_booktitle);
            Annotation mark = (Annotation) fragment.notes.get(position);
            // noteText goes to the text view and title to the book-title view.
            tvText.setText(mark.noteText);
            tvTitle.setText(mark.title);
            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
