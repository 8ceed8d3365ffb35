package app.sync;

import java.util.ArrayList;

/**
 * Reading-sync work queued while a book's bookmarks are uploaded. TaskRunnable's bookmark upload
 * flushes it last: each queued task runs once, in queue order.
 */
public final class ReadingSyncQueue {
    public static ArrayList<Runnable> pending = new ArrayList<>();

    public static void flush(ArrayList<Runnable> queue) {
        ArrayList<Runnable> tasks;
        synchronized (queue) {
            tasks = new ArrayList<>(queue);
            queue.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
