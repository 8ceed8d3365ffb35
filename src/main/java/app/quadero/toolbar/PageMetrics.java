package app.quadero.toolbar;

/**
 * Size figures of a rendered page, as PdfPageRenderer.getPageMetrics returns them.
 */
public class PageMetrics {
}
