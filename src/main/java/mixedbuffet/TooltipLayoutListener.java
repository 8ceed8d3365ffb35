package mixedbuffet;

import android.view.View;
import android.widget.RelativeLayout;

/** Keeps the tooltip's layout params just below the tab strip it listens to. */
public final class TooltipLayoutListener implements View.OnLayoutChangeListener {
    public final RelativeLayout.LayoutParams layoutParams;

    public TooltipLayoutListener(RelativeLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        layoutParams.topMargin = bottom;
    }
}
