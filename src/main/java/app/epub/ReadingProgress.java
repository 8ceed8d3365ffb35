/*
 * Serializable progress snapshot with word count, page and chapter indexes, percent, offsets and
 * last location.
 */
package app.epub;

import java.io.Serializable;

public final class ReadingProgress implements Serializable {
    public int wordCount;
    public int pageIndex;
    public double percent;
    public int endOffset;
    public int chapterIndex;
    public String lastLocation;
    public int startOffset;
}
