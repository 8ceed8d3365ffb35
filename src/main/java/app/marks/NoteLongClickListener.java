/*
 * On a long press, builds a new non-cancelable delete dialog for the owning fragment, replacing
 * any earlier one in owner.dialog. It adds a cancel handler and an OK handler carrying the pressed
 * position, shows the dialog and stores it in owner.activeDialog. Returning true consumes the long
 * press.
 */
package app.marks;

import android.view.View;
import android.widget.AdapterView;

import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import app.log.DebugUtils;
import app.media.ClickHandler;
import app.media.ViewActionListener;

public final class NoteLongClickListener implements AdapterView.OnItemLongClickListener {

    public final NoteFragment owner;

    public NoteLongClickListener(NoteFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
        DebugUtils.applyDeviceWorkaround("devtag");
        owner.dialog = new CommonDialogBuilder(owner.getActivity());
        owner.dialog.showTitle(owner.getActivity().getResources().getString(R.string.wow));
        // The message is the Delete string followed directly by the note string, with no
        // separator.
        owner.dialog.showMessage(owner.getString(R.string.Delete) + owner.getString(R.string.note));
        owner.dialog.setCancelable(false);
        owner.dialog.showCancelButton(owner.getResources().getString(R.string.Cancel),
                new ViewActionListener(this, 5));
        owner.dialog.showOkButton(owner.getActivity().getResources().getString(R.string.OK),
                new ClickHandler(this, position, 3));
        owner.activeDialog = owner.dialog.show();
        return true;
    }
}
