/*
 * Runnable run on ActionRouter's executor that fetches a book detail and hands it back to the
 * router's handler thread.
 */
package app.worker;

import android.app.Activity;

import app.text.PrisaRiaHelper;

import com.caldenor.network.beans.BookDetailBean;

public final class BookDetailLoader implements Runnable {
    public final ActionRouter owner;
    public final String bookId;
    public final Activity activity;
    public final String channelId;
    public final boolean readNow;
    public final ActionCallback callback;

    public BookDetailLoader(ActionRouter router, String id, Activity act, String ch, boolean now, ActionCallback cb) {
        this.owner = router;
        this.bookId = id;
        this.activity = act;
        this.channelId = ch;
        this.readNow = now;
        this.callback = cb;
    }

    @Override
    public final void run() {
        ActionRouter router = this.owner;
        String bookId = this.bookId;
        // Fetched on the executor thread; the BackgroundTask posted with this loader and the
        // result runs on the handler's thread.
        BookDetailBean detail = PrisaRiaHelper.getBookDetail(2, bookId);
        router.handler.post(new BackgroundTask(0, this, detail));
    }
}
