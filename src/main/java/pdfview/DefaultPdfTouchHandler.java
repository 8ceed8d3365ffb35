/*
 * Concrete PdfTouchHandler that keeps an ARGB_8888 cacheBitmap the size of the view and uses that
 * size as the scroll limits; reset frees the bitmap and sets the scroller's final position to 0,0.
 */
package pdfview;

import android.graphics.Bitmap;

public final class DefaultPdfTouchHandler extends PdfTouchHandler {
    @Override
    public final void reset() {
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        scroller.setFinalX(0);
        scroller.setFinalY(0);
        scroller.computeScrollOffset();
    }

    @Override
    public final void setViewSize(int w, int h) {
        // Zero sizes are skipped, and lockMode 4 keeps the existing bitmap and scroll limits
        // unchanged.
        if (w == 0 || h == 0 || lockMode == 4) {
            return;
        }
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
        }
        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maxScrollX = w;
        maxScrollY = h;
    }
}
