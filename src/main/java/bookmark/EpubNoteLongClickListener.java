/*
 * Asks for confirmation before a note or highlight is removed on a long press in NoteListFragment.
 * The dialog wording follows the view holder type. The cancel button gets a ViewClickListener, and
 * the OK button gets a DispatchClickListener built from the same fragment, item, adapter and
 * position. The shown dialog is kept in fragment.menuDialog.
 */
package bookmark;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.ViewClickListener;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;
import com.caldenor.view.DispatchClickListener;

public final class EpubNoteLongClickListener implements View.OnLongClickListener {
    public final NoteListFragment fragment;
    public final RecyclerView.ViewHolder holder;
    public final NoteItem item;
    public final NoteRecyclerAdapter adapter;
    public final int position;

    public EpubNoteLongClickListener(NoteListFragment fragment, RecyclerView.ViewHolder holder,
        NoteItem item,
        NoteRecyclerAdapter adapter,int position) {
        this.fragment = fragment;
        this.holder = holder;
        this.item = item;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        NoteListFragment fragment = this.fragment;
        RecyclerView.ViewHolder holder = this.holder;
        NoteItem item = this.item;
        NoteRecyclerAdapter adapter = this.adapter;
        int position = this.position;
        // A detached fragment gets no dialog.
        if (fragment.getActivity() != null) {
            CommonDialogBuilder dialog = new CommonDialogBuilder(fragment.getActivity());
            Context activity = fragment.getActivity();
            dialog.showTitle(activity.getResources().getString(R.string.wow));
            // The two type checks are independent, and a holder of any other type gets no message.
            if (holder instanceof HighlightViewHolder) {
                dialog.showMessage(fragment.getString(R.string.RemoveHL));
            }

            if (holder instanceof NoteViewHolder) {
                dialog.showMessage(fragment.getString(R.string.RemoveNote));
            }

            // The dialog can only be closed through its buttons.
            dialog.setCancelable(false);
            dialog.showCancelButton(fragment.getResources().getString(R.string.Cancel), new ViewClickListener(fragment, 18));
            activity = fragment.getActivity();
            dialog.showOkButton(activity.getResources().getString(R.string.OK), new DispatchClickListener(fragment, item, adapter, position));
            fragment.menuDialog = dialog.show();
        }

        // Returns false whether or not a dialog was shown, so the long press is not consumed.
        return false;
    }
}
