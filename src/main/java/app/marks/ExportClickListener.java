/*
 * Handles a dialog button by exporting the book as a PDF. If the element is non-null and the
 * network is connected, it shows a non-cancelable "file processing" progress dialog and restarts
 * the element's "pdf" download task, passing the holder to a TaskDispatcher. If there is no
 * connection it shows a toast and then finishes the activity; a null element only finishes it.
 */
package app.marks;

import android.content.DialogInterface;

import com.caldenor.prisaria.TaskDispatcher;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.segpdf.SegPDFActivity;

import app.download.BookDownloader;
import app.download2.DownloadManager;
import app.support.ToastHelper;
import app.util.MultiRoleHolder;

public final class ExportClickListener implements DialogInterface.OnClickListener {

    public final SegPDFActivity activity;
    public final ElementDetail element;

    public ExportClickListener(SegPDFActivity activity, ElementDetail element) {
        this.activity = activity;
        this.element = element;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SegPDFActivity activity = this.activity;
        ElementDetail element = this.element;
        if (element != null) {
            boolean enabled = SegPDFActivity.enabled;
            activity.getClass();
            if (BookDownloader.getInstance().isNetworkConnected(activity)) {
                MultiRoleHolder holder = new MultiRoleHolder(26, false);
                holder.initProgressDialog(activity, activity.getResources().getString(R.string.file_processing));
                holder.setDialogCancelable(false);
                holder.showDialog();
                DownloadManager.getInstance().restartTask(element, activity, "pdf", new TaskDispatcher(16, activity, holder));
                // This early return keeps the activity open while the download runs; every other
                // path falls through to finish().
                return;
            } else {
                ToastHelper.showToast(activity, 20, activity.getString(R.string.neednetwork));
            }
        }
        activity.finish();
    }
}
