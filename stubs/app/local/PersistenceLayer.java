package app.local;

/**
 * Stands in for Firestore's Persistence (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so nothing is stored: start and the tasks run nothing.
 */
public class PersistenceLayer {
    public void start() {
    }

    /** The task run once at start; there is nothing to set up. */
    public Runnable getStartupTask() {
        return () -> {
        };
    }

    /** Runs the task in a transaction named by action; with no store it just runs it. */
    public void runTask(Runnable task, String action) {
        task.run();
    }
}
