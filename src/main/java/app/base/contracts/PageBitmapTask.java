/*
 * Builds the bitmap for one preview slot on a worker thread and hands it back to
 * PagePreviewController's main-thread handler. The display mode picks the path: a single page
 * decoded to the requested size, or one or two pages chosen from the page list by slot position,
 * list parity and the book's direction, then decoded and joined side by side. Each page read is
 * bracketed by MediaFileCodec.decode before it and MediaFileCodec.encode after it on the same
 * path. Whatever happens, run ends by posting one BackgroundTask that carries this task and the
 * bitmap, which is null when nothing could be built.
 */
package app.base.contracts;

import android.content.Context;
import android.graphics.Bitmap;

import app.book.PageInkState;
import app.book.PagesModel;
import app.support.BitmapDecoder;
import app.support.MediaFileCodec;
import app.worker.BackgroundTask;
import paging.PageType;

import com.caldenor.quadero.view.QuadeRoPreviewImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PageBitmapTask implements Runnable {
    /**
     * Supplies mainHandler, the handler that receives the result when run ends.
     */
    public final PagePreviewController owner;
    /**
     * Only the SINGLE path uses reqWidth and reqHeight; the two-page modes let
     * BitmapDecoder.decodeScaled size the pages by display mode.
     */
    public final int reqWidth;
    public final int reqHeight;
    public final PageType displayMode;
    public final Context context;
    /**
     * Number of preview slots; a position equal to pageCount - 1 marks the last slot, which may
     * show a single page.
     */
    public final int pageCount;
    /**
     * Index of the preview slot, not of a page; in the two-page modes it is mapped to one or two
     * indexes into pageList.
     */
    public final int position;
    public final ArrayList pageList;
    public final PagesModel bookInfo;
    /**
     * Not read in run; it reaches the main thread through this task, which is passed to the posted
     * BackgroundTask.
     */
    public final QuadeRoPreviewImageView imageView;

    @Override
    public final void run() {
        Map<String, String> hashMap = new HashMap<String, String>();
        ArrayList arrayList = new ArrayList();
        // Stays null unless one of the three handled display modes produces a bitmap; any other
        // mode posts null.
        Bitmap bitmap = null;
        try {
            PageType pageType = PageType.SINGLE;
            if (displayMode == pageType) {
                File file = new File(((PageInkState) pageList.get(position)).bookPath);
                // The page is read only when its file exists and is both readable and writable;
                // otherwise the slot gets null.
                if (file.exists() && file.canRead() && file.canWrite()) {
                    MediaFileCodec.decode(((PageInkState) pageList.get(position)).bookPath, true);
                    // The read must stay between the decode and encode calls on the same path, the
                    // order that every branch below also keeps.
                    Bitmap bitmap1 = BitmapDecoder.decodeSized(context.getResources(), reqWidth, reqHeight, ((PageInkState) pageList.get(position)).bookPath);
                    MediaFileCodec.encode(2, ((PageInkState) pageList.get(position)).bookPath);
                    bitmap = bitmap1;
                }
            } else if (displayMode == PageType.SINGLEFIRST_DOUBLE) {
                Bitmap bitmap2 = null;
                boolean twoPages = false;
                PageInkState pageInkState = null;
                PageInkState pageInkState2 = null;
                // With an even page count, the first and last slots show one page each, and every
                // other slot shows the pair at indexes position*2 - 1 and position*2; slot 2 gives
                // indexes 3 and 4, with 3 passed first to combineSideBySide.
                if (pageList.size() % 2 == 0) {
                    if (position == 0 || position == pageCount - 1) {
                        PageInkState pber;
                        if (position == 0) {
                            pber = (PageInkState) pageList.get(0);
                        } else {
                            // The last slot takes the last entry of pageList, whatever position*2
                            // would give.
                            pber = (PageInkState) pageList.get(pageList.size() - 1);
                        }
                        // Unlike the odd-count branch below, this single page is skipped when its
                        // file is missing, which leaves null.
                        if (new File(pber.bookPath).exists()) {
                            MediaFileCodec.decode(pber.bookPath, true);
                            bitmap2 = BitmapDecoder.decodeScaled(context.getResources(), pber.bookPath, displayMode);
                            MediaFileCodec.encode(2, pber.bookPath);
                        }
                    } else {
                        pageInkState = (PageInkState) pageList.get(position * 2);
                        pageInkState2 = (PageInkState) pageList.get(position * 2 - 1);
                        twoPages = true;
                    }
                } else if (position == 0 && bookInfo.book.getDirection().equals("1") || position == pageCount - 1 && bookInfo.book.getDirection().equals("0")) {
                    PageInkState pber;
                    if (position == 0) {
                        pber = (PageInkState) pageList.get(0);
                    } else {
                        pber = (PageInkState) pageList.get(pageList.size() - 1);
                    }
                    MediaFileCodec.decode(pber.bookPath, true);
                    bitmap2 = BitmapDecoder.decodeScaled(context.getResources(), pber.bookPath, displayMode);
                    MediaFileCodec.encode(2, pber.bookPath);
                } else if (bookInfo.book.getDirection().equals("0")) {
                    pageInkState = (PageInkState) pageList.get(position * 2 + 1);
                    pageInkState2 = (PageInkState) pageList.get(position * 2);
                    twoPages = true;
                } else {
                    // Direction "1" pairs position*2 - 1 and position*2 instead; slot 1 gives 1
                    // then 2.
                    pageInkState = (PageInkState) pageList.get(position * 2);
                    pageInkState2 = (PageInkState) pageList.get(position * 2 - 1);
                    twoPages = true;
                }

                // Both files are decoded before either bitmap is read, and both are encoded only
                // after both reads; pageInkState2's bitmap is then passed to combineSideBySide as
                // the first argument.
                if (twoPages) {
                    MediaFileCodec.decode(pageInkState2.bookPath, true);
                    MediaFileCodec.decode(pageInkState.bookPath, true);
                    Bitmap bitmap3 = BitmapDecoder.decodeScaled(context.getResources(), pageInkState2.bookPath, displayMode);
                    Bitmap bitmap4 = BitmapDecoder.decodeScaled(context.getResources(), pageInkState.bookPath, displayMode);
                    MediaFileCodec.encode(2, pageInkState2.bookPath);
                    MediaFileCodec.encode(2, pageInkState.bookPath);
                    bitmap2 = BitmapDecoder.combineSideBySide(bitmap3, bitmap4);
                    // The halves are recycled once they are combined; either one can be null when
                    // its read failed, hence the checks.
                    if (bitmap3 != null) {
                        bitmap3.recycle();
                    }
                    if (bitmap4 != null) {
                        bitmap4.recycle();
                    }
                }
                bitmap = bitmap2;

            } else if (displayMode == PageType.DOUBLE) {
                Bitmap bitmap2 = null;
                // Failures in this mode are caught here, so bitmap2 keeps whatever it held and is
                // still posted.
                try {
                    // With an even page count, slots map straight to the pairs position*2 and
                    // position*2 + 1, and the left file must exist for anything to be shown.
                    if (pageList.size() % 2 == 0) {
                        PageInkState leftPage = (PageInkState) pageList.get(position * 2);
                        // rightPage is null when position*2 + 1 is past the end of the list; the
                        // check below then shows the left page alone.
                        PageInkState rightPage = pageList.size() > position * 2 + 1 ? (PageInkState) pageList.get(position * 2 + 1) : null;
                        if (new File(leftPage.bookPath).exists()) {
                            MediaFileCodec.decode(leftPage.bookPath, true);
                            Bitmap bitmap3 = BitmapDecoder.decodeScaled(context.getResources(), leftPage.bookPath, displayMode);
                            MediaFileCodec.encode(2, leftPage.bookPath);
                            if (position * 2 + 1 > pageList.size() - 1) {
                                // Last page has no partner, show it alone
                                bitmap2 = bitmap3;
                            } else {
                                MediaFileCodec.decode(rightPage.bookPath, true);
                                Bitmap bitmap4 = BitmapDecoder.decodeScaled(context.getResources(), rightPage.bookPath, displayMode);
                                MediaFileCodec.encode(2, rightPage.bookPath);
                                bitmap2 = BitmapDecoder.combineSideBySide(bitmap3, bitmap4);
                                if (bitmap3 != null) {
                                    bitmap3.recycle();
                                }
                                if (bitmap4 != null) {
                                    bitmap4.recycle();
                                }
                            }
                        }
                    } else if (position == pageCount - 1 && bookInfo.book.getDirection().equals("1") || position == 0 && bookInfo.book.getDirection().equals("0")) {
                        PageInkState page;
                        if (position == 0) {
                            page = (PageInkState) pageList.get(0);
                        } else {
                            page = (PageInkState) pageList.get(pageList.size() - 1);
                        }
                        MediaFileCodec.decode(page.bookPath, true);
                        bitmap2 = BitmapDecoder.decodeScaled(context.getResources(), page.bookPath, displayMode);
                        MediaFileCodec.encode(2, page.bookPath);
                    } else {
                        PageInkState pageInkState;
                        PageInkState pageInkState2;
                        // Direction "0" pairs position*2 - 1 and position*2, so slot 2 gives 3
                        // then 4; direction "1" pairs position*2 and position*2 + 1, so slot 2
                        // gives 4 then 5. In both cases the lower index is passed first.
                        if (bookInfo.book.getDirection().equals("0")) {
                            pageInkState = (PageInkState) pageList.get(position * 2);
                            pageInkState2 = (PageInkState) pageList.get(position * 2 - 1);
                        } else {
                            pageInkState = (PageInkState) pageList.get(1 + position * 2);
                            pageInkState2 = (PageInkState) pageList.get(position * 2);
                        }
                        MediaFileCodec.decode(pageInkState2.bookPath, true);
                        MediaFileCodec.decode(pageInkState.bookPath, true);
                        Bitmap bitmap5 = BitmapDecoder.decodeScaled(context.getResources(), pageInkState2.bookPath, displayMode);
                        Bitmap bitmap6 = BitmapDecoder.decodeScaled(context.getResources(), pageInkState.bookPath, displayMode);
                        MediaFileCodec.encode(2, pageInkState2.bookPath);
                        MediaFileCodec.encode(2, pageInkState.bookPath);
                        bitmap2 = BitmapDecoder.combineSideBySide(bitmap5, bitmap6);
                        if (bitmap5 != null) {
                            bitmap5.recycle();
                        }
                        if (bitmap6 != null) {
                            bitmap6.recycle();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bitmap = bitmap2;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on every path, so the handler always gets a reply, with null when no bitmap was
        // built.
        owner.mainHandler.post(new BackgroundTask(3, this, bitmap));
    }

    /**
     * The page list and the model are kept by reference, so run reads them as they stand when it
     * executes.
     */
    public PageBitmapTask(PagePreviewController controller, int reqWidth, int reqHeight,
                          PageType type, Context context, int pageCount, int position,
                          ArrayList PageInkStates, PagesModel bookInfo, QuadeRoPreviewImageView quadeRoPreviewImageView) {
        this.owner = controller;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.displayMode = type;
        this.context = context;
        this.pageCount = pageCount;
        this.position = position;
        this.pageList = PageInkStates;
        this.bookInfo = bookInfo;
        this.imageView = quadeRoPreviewImageView;
    }
}
