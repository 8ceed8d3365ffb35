/*
 * Plain holder for one note row: its type, page, thumbnail path, strokes and the source note.
 */
package app.reader2;

import java.util.ArrayList;

public final class NoteItem {
    public int type;
    public int page;
    public String imagePath;
    public ArrayList strokes;
    public app.marks.NoteItem note;
}
