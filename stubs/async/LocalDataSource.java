package async;

import java.util.ArrayList;

import app.async.TaskType;
import app.support.MultiPurposeHolder;

/**
 * Stands in for Firestore's AsyncQueue (its worker queue and delayed tasks) (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so nothing is queued or scheduled.
 */
public class LocalDataSource {
    /** The delayed tasks still pending. */
    public final ArrayList delayedTasks = new ArrayList();
    public final ArrayList listeners = new ArrayList();

    /** Schedules the runnable after the delay; no queue runs here, so nothing is scheduled. */
    public MultiPurposeHolder schedule(TaskType type, long delayMs, Runnable runnable) {
        return null;
    }

    /** Keeps a runnable to run once the queue starts. */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    /** Checks that the caller is on the queue's thread; there is no queue thread here. */
    public void cancel() {
    }
}
