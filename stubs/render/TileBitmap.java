package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Stands in for DanmakuFlameMaster's drawing-cache holder (not served), as ReaderUtils names it: the
 * bitmap a comment is drawn into, its canvas, size and density, and the tiles it is cut into.
 */
public final class TileBitmap {
    public Bitmap bitmap;
    public Canvas canvas;
    public int width;
    public int height;
    public int density;
    public Bitmap[][] cells;

    /** Frees the bitmap and its tiles. */
    public void release() {
        reset();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        width = 0;
        height = 0;
    }

    /** Frees the tiles only; the bitmap stays for the next drawing. */
    public void reset() {
        if (cells != null) {
            for (Bitmap[] row : cells) {
                for (Bitmap cell : row) {
                    if (cell != null) {
                        cell.recycle();
                    }
                }
            }
            cells = null;
        }
    }
}
