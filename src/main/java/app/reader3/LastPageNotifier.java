/*
 * Shows the LastPage toast when the preview screen is on an edge page. run passes the current page
 * and the global logged-in flag to the preview controller's isAtEdge and returns without a toast
 * when it answers false.
 */
package app.reader3;

import com.caldenor.library.R;
import com.caldenor.quadero.QuadeRoPreviewActivity;

import app.base.contracts.PagePreviewController;
import app.bookcase.model.AppState;
import app.support.ToastHelper;

public final class LastPageNotifier implements Runnable {

    public final QuadeRoPreviewActivity activity;

    public LastPageNotifier(QuadeRoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        QuadeRoPreviewActivity activity = this.activity;
        PagePreviewController controller = activity.previewController;
        boolean loggedIn = AppState.loggedIn;
        if (!controller.isAtEdge(activity.currentPage, loggedIn)) {
            return;
        }
        ToastHelper.showToast(activity.previewActivity, 20, activity.getString(R.string.LastPage));
    }
}
