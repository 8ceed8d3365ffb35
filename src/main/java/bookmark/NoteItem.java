/*
 * One row of NoteRecyclerAdapter: type picks the layout, style gives the icon colour and
 * selectedText gives the shown text.
 */
package bookmark;

import app.epub.Annotation;
import com.caldenor.epubreader.epubReaderMVP.HighlightColor;

public final class NoteItem {
    public HighlightColor style;
    public String type;
    public String selectedText;
    public String chapterTitle;
    public String title;
    public String note;
    public Annotation model;
}
