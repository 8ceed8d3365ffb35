/*
 * Produces a page bitmap for a JPGView and returns it through the owning ReaderPagerAdapter's
 * handler. When run, mode 0 asks the adapter's loadBitmapForView for the page. Any other mode
 * gathers the book direction, page list, view type and bitmap loader from the adapter and calls
 * decodePageBitmap. Either way the result, possibly null, is wrapped in an
 * app.bookcase.TaskRunnable and posted to the adapter's handler, so it is delivered on that
 * handler's thread.
 */
package app.adapter;

import android.graphics.Bitmap;

import com.caldenor.quadero.view.JPGView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.book.PagesModel;

public final class PageRenderTask implements Runnable {
    /**
     * Selects the branch in run: 0 calls loadBitmapForView, and every other value calls
     * decodePageBitmap.
     */
    public final int mode;
    public final ReaderPagerAdapter owner;
    public final int pageIndex;
    /**
     * Weak, so a queued task does not keep the view reachable; a cleared reference yields a null
     * bitmap instead of a load.
     */
    public final WeakReference viewRef;

    public PageRenderTask(ReaderPagerAdapter readerPagerAdapter, int i, JPGView jPGView, int i2) {
        this.mode = i2;
        this.owner = readerPagerAdapter;
        this.pageIndex = i;
        this.viewRef = new WeakReference(jPGView);
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        switch (mode) {
            case 0:
                WeakReference weakReference = viewRef;
                ReaderPagerAdapter readerPagerAdapter = this.owner;
                if (weakReference.get() != null) {
                    Object obj = weakReference.get();
                    Intrinsics.checkNotNull(obj);
                    JPGView jPGView = (JPGView) obj;
                    int i = this.pageIndex;
                    bitmap = readerPagerAdapter.loadBitmapForView(i, jPGView);
                } else {
                    bitmap = null;
                }
                // Posted even when the bitmap is null, so the adapter still receives a reply for
                // this task.
                readerPagerAdapter.handler.post(new app.bookcase.TaskRunnable(bitmap, readerPagerAdapter, this, 13));
                return;
            default:
                WeakReference weakReference2 = viewRef;
                Intrinsics.checkNotNull(weakReference2);
                ReaderPagerAdapter readerPagerAdapter2 = this.owner;
                if (weakReference2.get() != null) {
                    Intrinsics.checkNotNull(weakReference2);
                    Object obj2 = weakReference2.get();
                    Intrinsics.checkNotNull(obj2);
                    JPGView jPGView2 = (JPGView) obj2;
                    PagesModel pagesModel = readerPagerAdapter2.pagesModel;
                    // Throws if the adapter has no pagesModel yet, since its book supplies the
                    // reading direction.
                    Intrinsics.checkNotNull(pagesModel);
                    String direction = pagesModel.book.getDirection();
                    Intrinsics.checkNotNullExpressionValue(direction, "pagesModel!!.bookModel.direction");
                    ArrayList arrayList = readerPagerAdapter2.pages;
                    paging.PageType pageType = readerPagerAdapter2.viewType;
                    bitmap = readerPagerAdapter2.decodePageBitmap(readerPagerAdapter2.bitmapLoader, direction, arrayList, pageType, jPGView2, this.pageIndex, false);
                } else {
                    bitmap = null;
                }
                readerPagerAdapter2.handler.post(new app.bookcase.TaskRunnable(readerPagerAdapter2, bitmap, this, 14));
                return;
        }
    }
}
