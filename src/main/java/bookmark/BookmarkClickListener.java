package bookmark;

import android.view.View;

import com.caldenor.quadero.QuadeRoActivity;

/**
 * Cancel button of the reader's go-to-last-position dialog: closes the dialog and leaves the
 * reader on the page it shows.
 */
public final class BookmarkClickListener implements View.OnClickListener {
    public final QuadeRoActivity activity;
    public final int kind;

    public BookmarkClickListener(QuadeRoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (activity.openCoverOrDownload != null) {
            activity.openCoverOrDownload.dismiss();
            activity.openCoverOrDownload = null;
        }
    }
}
