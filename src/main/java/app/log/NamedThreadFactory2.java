/*
 * Wraps another ThreadFactory and adjusts each thread it creates. newThread lets the delegate
 * build the thread. When nameFormat is non-null, it names the thread by formatting nameFormat
 * under Locale.ROOT with threadCount's next value, so worker-%d with a counter at 0 yields
 * worker-0, then worker-1. When daemon is non-null, it sets the daemon flag. Null fields leave the
 * delegate's choice.
 */
package app.log;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory2 implements ThreadFactory {

    public final ThreadFactory delegate;
    public final AtomicLong threadCount;
    public final String nameFormat;
    public final Boolean daemon;

    public NamedThreadFactory2(ThreadFactory backingThreadFactory,
                               String nameFormat,
                               AtomicLong count,
                               Boolean daemon) {
        this.delegate = backingThreadFactory;
        this.nameFormat = nameFormat;
        this.threadCount = count;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable mnfRunnable) {
        Thread thread = delegate.newThread(mnfRunnable);

        String name = this.nameFormat;
        if (name != null) {
            final long threadId = this.threadCount.getAndIncrement();
            thread.setName(String.format(Locale.ROOT, name, threadId));

        }
        if (this.daemon != null) {
            thread.setDaemon(this.daemon);
        }

        return thread;
    }
}
