/*
 * Plain per-page view state: zoom, offsets, rendered bitmap, view, rotation, drawing and erasing
 * flags, image size and an untyped stroke list. No methods, so callers keep the fields consistent.
 */
package app.book;

import android.graphics.Bitmap;

import com.caldenor.quadero.view.JPGView;

import java.util.ArrayList;

public final class PageInkState {
    public boolean saved = false;
    public boolean dirty = false;
    public float zoom;
    public float offsetX;
    public float offsetY;
    public float zoomCenter;
    public String bookPath;
    public Bitmap bitmap;
    public JPGView view;
    public boolean drawing;
    public String fileName;
    public boolean zoomed;
    public boolean erasing = false;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int pageIndex;
    public int rotation = 0;
    public int rightRotation = 0;
    public boolean doublePage;
    public boolean visible;
    public ArrayList strokes;
}
