package app.tasks;

import java.util.concurrent.Callable;

import app.data.sync.TaggedHolder;

/**
 * Stands in for the channel set-up task of Firestore's GrpcCallProvider (kind 4) (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so no channel is made and the task gives null.
 */
public final class LogWriteTask implements Callable {
    public final TaggedHolder provider;
    public final int kind;

    public LogWriteTask(TaggedHolder provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return null;
    }
}
