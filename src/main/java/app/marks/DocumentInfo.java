/*
 * Serializable record of one open document: its title, path and file name, the PDF library's
 * Document, and its reading position, zoom, rotation and file type.
 */
package app.marks;

import com.radaee.pdf.Document;

import java.io.Serializable;

public final class DocumentInfo implements Serializable {
    private static final long serialVersionUID = 6868115686815776687L;
    public String title;
    public String path;
    public String fileName;
    public Document pdfDocument;
    public int currentPage;
    public int zoomLevel;
    public int rotation;
    public FileType type;

    public DocumentInfo() {
        currentPage = 0;
        zoomLevel = 0;
        rotation = 0;
        // A new record starts at page 0, zoom level 0 and rotation 0, with PDF as its type.
        type = FileType.PDF;
    }
}
