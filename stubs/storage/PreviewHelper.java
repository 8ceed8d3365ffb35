// Stands in for the book viewer's preview helper (see launcher/ViewerLauncher): no viewer is
// available, so no preview is prepared or shown and onPreviewReady is never called.
package storage;

import android.app.Activity;

import com.caldenor.network.beans.BookDetailBean;

import kotlin.jvm.functions.Function0;

public final class PreviewHelper {
    public final int kind;

    public PreviewHelper(int kind) {
        this.kind = kind;
    }

    public static void prepare(Activity activity) {
    }

    public void showPreview(Activity activity, int index, int bookListType, String channelId, BookDetailBean bean, Function0 onPreviewReady) {
    }
}
