/*
 * Turns NoteFragment's items into list rows using the bookmark row layout, with each note's text
 * on top and its handwriting string in the title slot. As in the bookmark adapter, all data comes
 * from the fragment, and getCount toggles the fragment's empty label.
 */
package app.marks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldenor.library.R;

public final class NoteAdapter extends BaseAdapter {

	public final NoteFragment owner;

	public NoteAdapter(NoteFragment parent) {
		this.owner = parent;
	}

	@Override
	public int getCount() {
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
		// Each call inflates a new row and ignores the recycled view argument.
		View view = owner.inflater.inflate(R.layout.bookmark_item, null);
		TextView txtViewpage = (TextView) view
				.findViewById(R.id.bookmark_item_text);
		TextView txtViewTitle = (TextView) view
				.findViewById(R.id.bookmark_item_booktitle);
		NoteItem noteItem = (NoteItem) owner.items.get(arg0);
		txtViewpage.setText(noteItem.text);
		txtViewTitle.setText(noteItem.handwriting);
		return view;
	}

}
