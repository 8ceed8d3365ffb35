/*
 * Holds one shared set of position fields; ReaderTocFactory builds the lazy instance on the first
 * read of its value.
 */
package app.bookcase2;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ReaderTocManager {
    public static final Lazy<ReaderTocManager> instance;

    public int chapterIndex;
    public int pageIndex;
    public int sectionIndex;
    public int lineIndex;

    public int depth;

    static {
        ReaderTocFactory factory = ReaderTocFactory.INSTANCE;

        instance = LazyKt.lazy(factory);
    }
}
