/*
 * Makes named threads that drop to background priority before running the given work.
 */
package resourcecache;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/** The active-resource cache's cleaner thread: one background-priority thread. */
public final class CacheThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(() -> {
            // Runs inside the new thread, because setThreadPriority changes the priority of the
            // calling thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "active-resources");
    }
}
