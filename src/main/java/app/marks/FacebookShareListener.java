/*
 * Handler for the positive button of the share dialog, matching EmailShareListener step for step.
 * It obtains AnalyticsTracker and resolves the book's category path through CategoryLookup. On any
 * exception it shows share_pic_fault as a long toast, dismisses busyState when it exists and calls
 * resolveCurrentPage.
 */
package app.marks;

import android.content.DialogInterface;
import android.widget.Toast;

import app.support.AnalyticsTracker;
import com.caldenor.library.R;
import com.caldenor.segpdf.SegPDFActivity;

import app.support.CategoryLookup;

/**
 * 分享书签页的FaceBook事件监听器
 */

public final class FacebookShareListener implements DialogInterface.OnClickListener {

    public final SegPDFActivity activity;

    public FacebookShareListener(SegPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {
        SegPDFActivity act = activity;
        try {
            AnalyticsTracker.getInstance();
            final boolean debugEnabled = SegPDFActivity.enabled;
            CategoryLookup.getInstance().getChinesePathById(act.book.getCategoryId());
            throw null;
        } catch (Exception e) {

            e.printStackTrace();
            final boolean debugEnabledx = SegPDFActivity.enabled;
            Toast.makeText(act,
                    act.getResources().getString(R.string.share_pic_fault), Toast.LENGTH_LONG).show();
            if (act.busyState != null) {
                act.busyState.dismissDialog();
            }
            // This last step is the same call that the cancel action of ActionButtonListener
            // makes.
            SegPDFActivity.resolveCurrentPage(act);
        }
    }
}
