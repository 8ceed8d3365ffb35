/*
 * Supplies the initializer for ReaderTocManager's lazy shared instance. Each invoke builds a fresh
 * manager with all five position fields set to -1 rather than Java's default 0, so an unset
 * position can be told apart from index 0.
 */
package app.bookcase2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ReaderTocFactory extends FunctionReferenceImpl implements Function0 {
    public static final ReaderTocFactory INSTANCE = new ReaderTocFactory(0, ReaderTocManager.class, "<init>", "<init>()V", 0);

    public ReaderTocFactory(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ReaderTocManager readerTocManager = new ReaderTocManager();

        readerTocManager.chapterIndex = -1;
        readerTocManager.pageIndex = -1;
        readerTocManager.sectionIndex = -1;
        readerTocManager.lineIndex = -1;
        readerTocManager.depth = -1;
        System.out.println("ReaderTocSingletonManager class invoked.");

        return readerTocManager;
    }
}
