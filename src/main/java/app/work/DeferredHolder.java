package app.work;

import androidx.work.impl.utils.futures.SettableFuture;

/**
 * Holds the future that is settled when a coroutine job ends: done with its result, cancelled, or
 * failed with the job's exception.
 */
public final class DeferredHolder {
    public final SettableFuture<Object> deferred;

    public DeferredHolder(SettableFuture<Object> deferred) {
        this.deferred = deferred;
    }
}
