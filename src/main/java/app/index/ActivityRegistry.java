package app.index;

import java.util.ArrayDeque;

/** Keeps released locks for reuse, up to maxSize of them. */
public final class ActivityRegistry {
    private final ArrayDeque<Object> pool = new ArrayDeque<>();
    private final int maxSize;

    public ActivityRegistry(int maxSize) {
        this.maxSize = maxSize;
    }

    public void offer(Object lock) {
        synchronized (pool) {
            if (pool.size() < maxSize) {
                pool.offer(lock);
            }
        }
    }
}
