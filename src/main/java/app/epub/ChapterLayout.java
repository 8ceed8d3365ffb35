/*
 * Serializable record pairing a chapter list with font scale, line spacing, column and page
 * counts.
 */
package app.epub;

import java.io.Serializable;
import java.util.ArrayList;

public final class ChapterLayout implements Serializable {
    public ArrayList chapters;
    public float fontScale;
    public float lineSpacing;
    public int columnCount;
    public int pageCount;
}
