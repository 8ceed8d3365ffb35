/*
 * Hands out threads that all share one name and the same daemon flag.
 */
package threads;

import java.util.concurrent.ThreadFactory;

/** Makes threads with one name, daemon or not. */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        // A daemon thread does not keep the process alive once every non-daemon thread has ended.
        thread.setDaemon(daemon);
        return thread;
    }
}
