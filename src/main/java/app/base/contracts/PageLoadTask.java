/*
 * Loads a preview page in two steps. A kind-1 task, whose owner is the preview activity, gets the
 * activity's PagePreviewController, may cancel that controller's pending load, and submits a
 * kind-0 copy of itself to the controller's loaderExecutor. The kind-0 task builds the bitmap
 * through PagePreviewController.buildPageBitmap and posts it, together with itself, to the
 * controller's main handler.
 */
package app.base.contracts;

import android.content.Context;
import android.graphics.Bitmap;

import app.book.PageInkState;
import app.book.PagesModel;
import app.support.BitmapDecoder;
import app.worker.BackgroundTask;
import paging.PageType;

import com.caldenor.quadero.QuadeRoPreviewActivity;
import com.caldenor.quadero.view.QuadeRoPreviewImageView;

import java.util.ArrayList;
import java.util.concurrent.Future;

public final class PageLoadTask implements Runnable {
    /**
     * 0 when built by the controller constructor, 1 when built by the activity constructor; run
     * sends every non-zero value down the activity path.
     */
    public final int taskKind;
    public final Object owner;
    public final Context context;
    public final int mode;
    public final QuadeRoPreviewImageView imageView;
    public final PageType displayMode;
    public final int pageIndex;
    public final PagesModel bookInfo;
    public final ArrayList pageList;

    @Override
    public final void run() {
        switch(taskKind){
            case 0:
                BitmapDecoder bitmapDecoder = new BitmapDecoder();
                ArrayList pageList = this.pageList;
                PagePreviewController show = (PagePreviewController) owner;
                // Calling getClass fails with NullPointerException on a null owner before any
                // decoding starts.
                show.getClass();
                Bitmap pageBitmap = PagePreviewController.buildPageBitmap(context, pageIndex, mode, bookInfo, pageList, displayMode, bitmapDecoder);
                show.mainHandler.post(new BackgroundTask(2, this, pageBitmap));
                break;
            default:
                QuadeRoPreviewActivity mPreviewActivity = (QuadeRoPreviewActivity) owner;
                // The controller is fetched once and then cached on the activity for later
                // requests.
                if (mPreviewActivity.previewController == null) {
                    mPreviewActivity.previewController = (PagePreviewController) mPreviewActivity.getReaderController();
                }
                PagePreviewController pagePreviewPresenter = mPreviewActivity.previewController;
                Context context = this.context;
                int pageIndex = this.pageIndex;
                // When this task's mode field, which holds the constructor's pageIndex argument,
                // is non-zero, a load still in flight is cancelled with interruption; when it is
                // zero, that load keeps running alongside the new one.
                if (mode != 0) {
                    Future abc = pagePreviewPresenter.pendingLoad;
                    if (abc != null && !abc.isCancelled()) {
                        pagePreviewPresenter.pendingLoad.cancel(true);
                    }
                } else {
                    pagePreviewPresenter.getClass();
                }

                PageLoadTask task = new PageLoadTask(pagePreviewPresenter, context, mode, pageIndex, bookInfo, this.pageList, displayMode, imageView);
                // Keeping the Future lets the next request cancel this load.
                pagePreviewPresenter.pendingLoad = pagePreviewPresenter.loaderExecutor.submit(task);
        }
    }

    /**
     * The two int parameters land crosswise: i goes to pageIndex, and pageIndex goes to mode. The
     * activity constructor swaps its pair as well, and run passes its fields through this
     * constructor, so a request built with mode 1 and pageIndex 5 still reaches buildPageBitmap as
     * page 5 with mode 1.
     */
    public PageLoadTask(PagePreviewController controller, Context context, int i, int pageIndex,
                        PagesModel bookInfo, ArrayList PageInkStates, PageType type, QuadeRoPreviewImageView quadeRoPreviewImageView) {
        this.taskKind = 0;
        this.owner = controller;
        this.context = context;
        this.pageIndex = i;
        this.mode = pageIndex;
        this.bookInfo = bookInfo;
        this.pageList = PageInkStates;
        this.displayMode = type;
        this.imageView = quadeRoPreviewImageView;
    }

    public PageLoadTask(QuadeRoPreviewActivity preview,  Context context, PagesModel bookInfo, ArrayList PageInkStates,
                        int mode, int pageIndex, PageInkState bookPath,
                        PageType type, QuadeRoPreviewImageView quadeRoPreviewImageView) {
        this.taskKind = 1;
        this.owner = preview;
        this.context = context;
        this.bookInfo = bookInfo;
        this.pageList = PageInkStates;
        this.pageIndex = mode;
        this.mode = pageIndex;
        this.displayMode = type;
        this.imageView = quadeRoPreviewImageView;
    }
}
