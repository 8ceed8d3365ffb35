/*
 * Handles a long press on a note row by opening a delete confirmation for that entry. Type 1 gets
 * the note wording and any other type the handwriting wording. The dialog is stored in the
 * fragment, so a second long press while it is showing does nothing. The Delete action is a
 * TaskHolder carrying the fragment, book and row position.
 */
package app.reader2;

import android.content.Context;
import android.view.View;

import app.dialog2.AlertDialogHelper;
import com.caldenor.prisaria.TaskHolder;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;

public final class NoteLongPressListener implements View.OnLongClickListener {
    public final ElementDetail book;
    public final int position;
    public final ReaderNoteFragment fragment;
    public final int type;

    public NoteLongPressListener(ReaderNoteFragment fragment, int position, ElementDetail book, int type) {
        this.fragment = fragment;
        this.position = position;
        this.book = book;
        this.type = type;
    }

    @Override
    public boolean onLongClick(View v) {
        Context context = v.getContext();
        // The fragment's dialog field is shared across all rows, so only one confirmation can be
        // open at a time.
        if (this.fragment.dialog == null || !this.fragment.dialog.isShowing()) {
            AlertDialogHelper helper = new AlertDialogHelper(context);
            String confirmMessage;
            String title;
            if (this.type == 1) {
                confirmMessage = this.fragment.getString(R.string.SureToDeleteNote);
                title = this.fragment.getString(R.string.DeleteNote);
            } else {
                confirmMessage = this.fragment.getString(R.string.SureToDeleteHandwrite);
                title = this.fragment.getString(R.string.DeleteHandwrite);
            }

            this.fragment.dialog = helper.showConfirmDialog(title, confirmMessage,
                    context.getResources().getString(R.string.Cancel), context.getResources().getString(R.string.Delete),
                    null, new TaskHolder(this.fragment, context, this.book, this.position, 14));
        }

        // Returning false reports the long click as not consumed.
        return false;
    }
}
