/*
 * Turns download status messages for the activity's book into short toasts. For what 0 it joins
 * the DownloadFail and sdcardtosmall strings. For what 1 it asks BookDownloader whether the
 * network is connected. If so it shows the book title followed by downloaderror_redownload, and
 * otherwise DownloadFail joined with neednetwork. Any other what value is ignored.
 */
package app.marks;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.download.BookDownloader;
import com.caldenor.library.R;
import com.caldenor.segpdf.SegPDFActivity;

public final class DownloadStatusHandler extends Handler {

    public final SegPDFActivity activity;

    public DownloadStatusHandler(SegPDFActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Toast toast;

        switch (msg.what) {
            case 0:
                boolean enabled = SegPDFActivity.enabled;
                toast = Toast.makeText(activity,
                        ((activity.getString(R.string.DownloadFail))) + "，" + (activity.getString(R.string.sdcardtosmall)), Toast.LENGTH_SHORT);
                toast.show();
                return;
            case 1:
                if (BookDownloader.getInstance().isNetworkConnected(activity)) {//network is ok
                    boolean enabled2 = SegPDFActivity.enabled;
                    // activity.book must be set here, because its title starts the message.
                    toast = Toast.makeText(activity, activity.book.getTitle() + (activity.getString(R.string.downloaderror_redownload)), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    boolean enabled3 = SegPDFActivity.enabled;
                    toast = Toast.makeText(activity,
                            ((activity.getString(R.string.DownloadFail))) + "，" + (activity.getString(R.string.neednetwork)), Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
