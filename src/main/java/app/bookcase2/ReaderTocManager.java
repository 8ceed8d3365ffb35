package app.bookcase2;

import util.LazyHolder;

public final class ReaderTocManager {
    public static final LazyHolder instance;

    public int chapterIndex;
    public int pageIndex;
    public int sectionIndex;
    public int lineIndex;

    public int depth;

    static {
        // The holder only gets the factory here. The manager itself comes from
        // ReaderTocFactory.invoke.
        ReaderTocFactory factory = ReaderTocFactory.INSTANCE;

        LazyHolder lazyHolder = new LazyHolder();

        lazyHolder.factory = factory;

        instance = lazyHolder;
    }
}
