/*
 * Turns the owning bookmark fragment's items list into ListView rows, one row per NoteItem showing
 * its text and the fragment's book title. The adapter keeps no data of its own; it reads the
 * fragment's items, inflater, element and emptyView fields, so the fragment must set them in
 * onAttach and onCreateView before the list asks for rows.
 */
package app.marks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;

import app.bookcase.model.AppState;

public final class BookmarkAdapter extends BaseAdapter {

	public final BookmarkFragment owner;

	public BookmarkAdapter(BookmarkFragment parent) {
		owner = parent;
	}

	@Override
	public int getCount() {
		// getCount also shows or hides the empty-state label, because the list calls it each time
		// it lays out.
		if (owner.items.size() == 0) {
			owner.emptyView.setVisibility(View.VISIBLE);
		} else {
			owner.emptyView.setVisibility(View.GONE);
		}
		return owner.items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return (NoteItem) owner.items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		BookmarkFragment fragment = owner;
		View view = fragment.inflater.inflate(R.layout.bookmark_item, null);
		TextView txtViewpage = (TextView) view.findViewById(R.id.bookmark_item_text);
		TextView txtViewTitle = (TextView) view.findViewById(R.id.bookmark_item_booktitle);
		NoteItem bookmarkItem = (NoteItem) fragment.items.get(arg0);
		txtViewpage.setText(bookmarkItem.text);
		ElementDetail element = fragment.element;
		if (element != null) {
			txtViewTitle.setText(element.getTitle());
		} else {
			txtViewTitle.setText(AppState.emptyText);
		}
		return view;
	}
}
