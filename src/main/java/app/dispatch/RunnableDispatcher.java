package app.dispatch;

import app.tooltip.TooltipPopup;

/**
 * Posted by TooltipPopup.show() with the popup's show duration: dismisses the tooltip once that
 * time is over.
 */
public final class RunnableDispatcher implements Runnable {
    public final TooltipPopup popup;
    public final int kind;

    public RunnableDispatcher(TooltipPopup popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public void run() {
        popup.dismiss();
    }
}
