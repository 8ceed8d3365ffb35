/*
 * Click handler for the view-mode buttons. The single, first-single and double buttons set
 * activity.mode to 1, 3 and 2, each only when that mode is not already active.
 */
package app.marks;

import android.view.View;

import com.caldenor.library.R;
import com.caldenor.segpdf.SegPDFActivity;

public final class ViewModeClickListener implements View.OnClickListener {

    public final SegPDFActivity activity;

    public ViewModeClickListener(SegPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean enabled = SegPDFActivity.enabled;
        SegPDFActivity activity = this.activity;
        activity.getPageIndex();
        // Each test checks both the clicked id and the current mode, so pressing the active mode's
        // button leaves mode unchanged.
        if (view.getId() == R.id.single && activity.mode != 1) {
            activity.mode = 1;
            throw null;
        }
        if (view.getId() == R.id.firstsingle && activity.mode != 3) {
            activity.mode = 3;
            int orientation = activity.getResources().getConfiguration().orientation;
            throw null;
        }
        if (view.getId() == R.id.pdf_double && activity.mode != 2) {
            activity.mode = 2;
            int orientation = activity.getResources().getConfiguration().orientation;
            throw null;
        }
        throw null;
    }
}
