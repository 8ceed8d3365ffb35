/*
 * Hides one text view, once, after a layout pass, when that view and an anchor view leave less
 * than a minimum gap inside their container.
 */
package account.ui;

import android.view.ViewTreeObserver;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutOverlapHider implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RelativeLayout container;
    public final TextView hiddenView;
    public final TextView anchorView;
    public final float minGap;

    public LayoutOverlapHider(RelativeLayout container, TextView hiddenView, TextView anchorView, float minGap) {
        this.container = container;
        this.hiddenView = hiddenView;
        this.anchorView = anchorView;
        this.minGap = minGap;
    }

    @Override
    public final void onGlobalLayout() {
        RelativeLayout relativeLayout = this.container;
        // The listener removes itself first, so the check runs only on the first layout after
        // registration.
        relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // With a container of 300, a hidden view of 120 and an anchor of 150, 30 remains; a minGap
        // of 40 hides the view, and a minGap of 20 keeps it.
        if (((float) (relativeLayout.getWidth() - (this.hiddenView.getWidth() + this.anchorView.getWidth()))) <= this.minGap) {
            this.hiddenView.setVisibility(View.GONE);
        }
    }
}
