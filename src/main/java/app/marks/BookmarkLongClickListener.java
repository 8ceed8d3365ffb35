/*
 * On a long press, gives the fragment's prepared delete dialog an OK handler bound to the pressed
 * position, shows it and records it as the fragment's active dialog.
 */
package app.marks;

import android.view.View;
import android.widget.AdapterView;

import com.caldenor.library.R;

import app.media.ClickHandler;

public final class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener {

    public final BookmarkFragment owner;

    public BookmarkLongClickListener(BookmarkFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
        BookmarkFragment fragment = this.owner;
        fragment.dialog.showOkButton(fragment.getActivity().getResources().getString(R.string.OK), new ClickHandler(this, position, 2));
        fragment.activeDialog = fragment.dialog.show();
        // Returning true consumes the long press.
        return true;
    }
}
