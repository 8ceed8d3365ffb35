package async;

import java.util.concurrent.Semaphore;

/**
 * Stands in for Firestore's ThrottledForwardingExecutor (firebase-firestore is not served): the
 * permits of the tasks it may run at once; DispatchTask kinds 27 and default release one after a task.
 */
public final class SemaphoreTask {
    public final Semaphore semaphore;

    public SemaphoreTask(int maximumConcurrency) {
        this.semaphore = new Semaphore(maximumConcurrency);
    }
}
