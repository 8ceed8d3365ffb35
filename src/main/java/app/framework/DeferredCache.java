/*
 * Stands in for a dependency that becomes available later: the constructor registers a handler on
 * the Deferred, and every query reads the current delegate from an AtomicReference. While no
 * delegate is present, lookups give the shared EMPTY_CACHE and both checks give false.
 */
package app.framework;

import java.util.concurrent.atomic.AtomicReference;

import app.bookcase.TaggedDispatcher;

import com.google.firebase.inject.Deferred;

import app.sync.MutexHolder;

public final class DeferredCache {
    public static final MutexHolder EMPTY_CACHE = new MutexHolder(16);
    public final Deferred registry;
    /**
     * Starts as null; the atomic reference lets any thread read the current delegate.
     */
    public final AtomicReference delegate = new AtomicReference(null);

    public DeferredCache(Deferred registry) {
        this.registry = registry;
        registry.whenAvailable(new TaggedDispatcher(this, 25));
    }

    public final MutexHolder lookup(String name) {
        DeferredCache deferredProcessor = (DeferredCache) this.delegate.get();
        return deferredProcessor == null ? EMPTY_CACHE : deferredProcessor.lookup(name);
    }

    public final boolean isActive() {
        DeferredCache deferredProcessor = (DeferredCache) this.delegate.get();
        return deferredProcessor != null && deferredProcessor.isActive();
    }

    public final boolean contains(String name) {
        DeferredCache deferredProcessor = (DeferredCache) this.delegate.get();
        return deferredProcessor != null && deferredProcessor.contains(name);
    }
}
