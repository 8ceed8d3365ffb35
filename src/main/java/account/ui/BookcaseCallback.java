package account.ui;

import app.analytics2.AnalyticsCallback;
import app.listener.ActionListener;
import app.pipevents.PipCloseObserver;

/**
 * Kept in MultiTaskHelper's shared picture-in-picture list by a screen that opens another page from a video
 * (mode 0: a category, 1: a keyword search, 2: a related video). The list is read as each of its listener
 * types, so this answers to all three; the opening screen has no floating button to lay out again, so the
 * floating video's close leaves it as it is.
 */
public final class BookcaseCallback implements PipCloseObserver, ActionListener, AnalyticsCallback {
    public final Object host;
    public final int mode;

    public BookcaseCallback(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onPipClosed() {
    }

    @Override
    public void onAction() {
    }

    @Override
    public void release() {
    }
}
