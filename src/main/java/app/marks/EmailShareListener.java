/*
 * Handles the E-mail button of the share dialog that ActionButtonListener builds. It gets the
 * AnalyticsTracker instance and looks up the category path of the activity's book through
 * CategoryLookup. Any exception on that path is caught. The user then sees a long share_pic_fault
 * toast, the busy dialog is dismissed if there is one, and SegPDFActivity.resolveCurrentPage is
 * called.
 */
package app.marks;

import android.content.DialogInterface;
import android.widget.Toast;

import app.support.AnalyticsTracker;
import com.caldenor.library.R;
import com.caldenor.segpdf.SegPDFActivity;

import app.support.CategoryLookup;

public final class EmailShareListener implements DialogInterface.OnClickListener {

    public final SegPDFActivity activity;

    public EmailShareListener(SegPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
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
            // busyState can be null when no busy dialog was set up, so it is checked before
            // dismissing.
            if (act.busyState != null) {
                act.busyState.dismissDialog();
            }
            SegPDFActivity.resolveCurrentPage(act);
        }
    }
}
