package app.work;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory of CommonUtils.createThreadPool: numbers its threads, and names them after the
 * kind of pool (the task pool or the work pool).
 */
public final class PoolThreadFactory implements ThreadFactory {
    public final boolean forTasks;
    public final AtomicInteger count = new AtomicInteger(0);

    public PoolThreadFactory(boolean forTasks) {
        this.forTasks = forTasks;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String prefix = forTasks ? "task-pool-" : "work-pool-";
        return new Thread(runnable, prefix + count.incrementAndGet());
    }
}
