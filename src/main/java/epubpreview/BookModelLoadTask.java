package epubpreview;

import android.content.Context;

import app.analytics2.DeviceUtils;
import app.media.DeferredTask;

import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.network.beans.sub.ElementDetail;

/**
 * Runs off the UI thread for the preview reader: checks whether the book's publisher or category
 * blocks this device, and whether it is an emulator, and hands both answers to the UI thread,
 * where DeferredTask tag 0 shows the notice that closes the preview. flag is whether the book is
 * a preview.
 */
public final class BookModelLoadTask implements Runnable {
    public final EpubReaderPreviewActivity host;
    public final Context context;
    public final ElementDetail bookModel;
    public final boolean flag;

    public BookModelLoadTask(EpubReaderPreviewActivity host, Context context, ElementDetail bookModel, boolean flag) {
        this.host = host;
        this.context = context;
        this.bookModel = bookModel;
        this.flag = flag;
    }

    @Override
    public final void run() {
        ElementDetail detail = this.bookModel;
        boolean blocked = DeviceUtils.isBlockedApp(this.context, detail.getPublisherId(), detail.getPublisher(), detail.getCategoryId());
        boolean emulator = DeviceUtils.isEmulator(this.context);
        this.host.runOnUiThread(new DeferredTask(0, this, emulator, blocked));
    }
}
