package app.tooltip;

import android.view.ViewTreeObserver;

/**
 * Registered on the anchor's view tree while the tooltip shows: when the anchor scrolls, the
 * pointer is moved to the side of the bubble that faces it.
 */
public final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    public final TooltipPopup popup;

    public ScrollChangedListener(TooltipPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onScrollChanged() {
        if (popup.anchorRef.get() != null) {
            popup.updateArrows();
        }
    }
}
