package pdfview;

/**
 * A position in a PDF document, as reported to PdfViewListener and handed to PdfPageRenderer.
 */
public class PdfPosition {
}
