package sa;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for Firestore's AsyncQueue (firebase-firestore is not served): tasks run on one
 * worker thread after their delay.
 */
public final class f_2 {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /** Checks that the caller runs on the queue's thread; the stand-in does not track it. */
    public void S() {
    }

    /** Runs task after delayMs; returns the pending future. */
    public Object x(e_2 timerId, long delayMs, Runnable task) {
        return executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }
}
