/*
 * Deferred save of a reader setting for one element: when run, it keys the setting by the
 * element's id and passes the request code through, and it writes nothing when silent is true.
 */
package app.bitmap;

import com.caldenor.base.BaseReaderActivity;
import com.caldenor.network.beans.sub.ElementDetail;

public final class ElementNoteRunnable implements Runnable {
    public final ReadingProgressHelper outer;
    public final BaseReaderActivity activity;
    public final boolean silent;
    public final ElementDetail bookModel;
    public final int requestCode;

    public ElementNoteRunnable(ReadingProgressHelper outer, BaseReaderActivity activity, boolean silent, ElementDetail bookModel, int requestCode) {
        super();
        this.outer = outer;
        this.activity = activity;
        this.silent = silent;
        this.bookModel = bookModel;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        String key = bookModel.getElementId();
        // Checked only at run time, so a silent runnable still reads the element id but skips the
        // save.
        boolean keepVolumes = !silent;
        if (keepVolumes) {
            ReadingProgressHelper.saveReaderSetting(activity, 69905, key, requestCode);
        }
    }
}
