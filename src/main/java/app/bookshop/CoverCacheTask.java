package app.bookshop;

import kotlin.jvm.functions.Function1;

/**
 * Hands the cover cache directory path to its callback on the thread that runs it. Kind 0 is the
 * only kind posted.
 */
public final class CoverCacheTask implements Runnable {
    public final int kind;
    public final Function1 callback;
    public final String path;

    public CoverCacheTask(int kind, Function1 callback, String path) {
        this.kind = kind;
        this.callback = callback;
        this.path = path;
    }

    @Override
    public final void run() {
        callback.invoke(path);
    }
}
