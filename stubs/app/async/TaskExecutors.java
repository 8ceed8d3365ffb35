package app.async;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stands in for Firestore's Executors (Firestore is not served), under the name
 * app/data/sync/TaggedHolder uses: the background executor for its blocking work.
 */
public final class TaskExecutors {
    public static final Executor BACKGROUND = Executors.newCachedThreadPool();
}
