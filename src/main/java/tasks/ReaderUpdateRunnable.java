package tasks;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Posted back to the caller's thread once the bookcase lookup is done: tells the callback whether
 * the book was added.
 */
public final class ReaderUpdateRunnable implements Runnable {
    public final Function1 callback;
    public final Ref.BooleanRef added;

    public ReaderUpdateRunnable(Function1 callback, Ref.BooleanRef added) {
        this.callback = callback;
        this.added = added;
    }

    @Override
    public void run() {
        callback.invoke(added.element);
    }
}
