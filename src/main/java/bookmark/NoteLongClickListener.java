/*
 * On a long press in NoteTabFragment, builds a cancel-or-OK delete dialog for that row and keeps
 * it in both fragment.dialog and mDialog.
 */
package bookmark;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import app.log.DebugUtils;
import app.media.ClickHandler;
import app.media.ViewActionListener;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

public final class NoteLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * Holds the dialog last shown; both button listeners receive this object, so they can reach
     * it.
     */
    public AlertDialog mDialog;
    public final NoteTabFragment fragment;

    public NoteLongClickListener(NoteTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        DebugUtils.applyDeviceWorkaround("tester");
        NoteTabFragment fragment = this.fragment;
        fragment.dialog = new CommonDialogBuilder(fragment.getActivity());
        fragment.dialog.showTitle(fragment.getActivity().getResources().getString(R.string.wow));
        fragment.dialog.showMessage(fragment.getString(R.string.Delete) + fragment.getString(R.string.note));
        fragment.dialog.setCancelable(false);
        fragment.dialog.showCancelButton(fragment.getResources().getString(R.string.Cancel), new ViewActionListener(this, 6));
        // The OK handler is given the row position; the cancel handler is not.
        fragment.dialog.showOkButton(fragment.getActivity().getResources().getString(R.string.OK), new ClickHandler(this, position, 4));
        this.mDialog = fragment.dialog.show();


        // Returning true consumes the long press.
        return true;
    }
}
