/*
 * Abstract base for a page renderer: subclasses set bounds, draw onto a Canvas, render a
 * PdfPosition within a maximum size, and report page metrics, page count and search results; the
 * shared fields hold zoom limits, current page, page size and offsets.
 */
package pdfview;

import android.graphics.Canvas;

import app.quadero.toolbar.PageMetrics;

import java.util.ArrayList;

public abstract class PdfPageRenderer {
    public double minZoom;
    public double baseZoom;
    public int currentPage;
    public float pageWidth;
    public float pageHeight;
    public float offsetX;
    public float offsetY;
    public double maxZoom;
    public float minScale;
    public abstract void setBounds(float minX, float minY, float maxX, float maxY);
    public abstract void drawPage(Canvas canvas);
    public abstract void render(PdfPosition pos, int maxWidth, int maxHeight);
    public abstract PageMetrics getPageMetrics();
    public abstract int getPageCount();
    public abstract ArrayList getSearchResults();
}
