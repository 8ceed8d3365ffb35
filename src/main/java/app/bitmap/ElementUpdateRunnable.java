/*
 * Saves a book's reading progress, then posts a follow-up to the helper's handler, so any listener
 * notification runs on that handler's thread after the save call returns.
 */
package app.bitmap;

import android.content.Context;

import com.caldenor.network.beans.sub.ElementDetail;

public final class ElementUpdateRunnable implements Runnable {
    public final ReadingProgressHelper outer;
    public final Context context;
    public final ElementDetail bookModel;
    public final int position;
    public final boolean fromCache;
    public final boolean flag;

    public ElementUpdateRunnable(ReadingProgressHelper outer, Context context, ElementDetail bookModel, int position, boolean fromCache, boolean flag) {
        super();
        this.outer = outer;
        this.context = context;
        this.bookModel = bookModel;
        this.position = position;
        this.fromCache = fromCache;
        this.flag = flag;
    }

    @Override
    public final void run() {
        ReadingProgressHelper.saveBookProgress(context, bookModel, position, fromCache);

        // Posted even when flag is false; FlagSetterRunnable itself decides whether to notify.
        outer.handler.post(new FlagSetterRunnable(flag));
    }
}
