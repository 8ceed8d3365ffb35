/*
 * Click handler that reads the activity's current page index and passes it to resolvePage.
 */
package app.marks;

import android.view.View;

import com.caldenor.segpdf.SegPDFActivity;

public final class ToolbarClickListener implements View.OnClickListener {

    public final SegPDFActivity activity;

    public ToolbarClickListener(SegPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean enabled = SegPDFActivity.enabled;
        SegPDFActivity activity = this.activity;
        int page = activity.getPageIndex();
        activity.resolvePage(page);
    }
}
