/*
 * Serializable holder of chapter index, page index and offset.
 */
package app.epub;

import java.io.Serializable;

public final class ReadPosition implements Serializable {
    public int chapterIndex;
    public int pageIndex;
    public int offset;
}
