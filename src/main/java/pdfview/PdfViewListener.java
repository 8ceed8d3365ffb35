/*
 * Callbacks through which a PDF view reports position, page scrolling, invalidation, selection and
 * zoom motion.
 */
package pdfview;

public interface PdfViewListener {
    void OnPDFPosChanged(PdfPosition pos);
    void OnPDFPageScrolling(int cur, int old, int max, int dir);
    void OnPDFInvalidate(boolean resetLevel, String caller);
    void OnPDFSelectEnd();
    void OnPDFMotionZoom();
    void OnPDFMotionZoomFinish();
}
