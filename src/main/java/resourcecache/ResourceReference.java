package resourcecache;

import com.bumptech.glide.load.engine.Resource;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak entry of the active-resource map. It keeps the key and, for a cacheable resource, the
 * underlying resource, so MultiTaskHelper.notifyCleared can still cache it once the wrapper is
 * collected and the entry reaches the queue.
 */
public final class ResourceReference extends WeakReference<CachedResource> {
    public final ResourceKey key;
    public final boolean isCacheable;
    public Resource resource;

    public ResourceReference(ResourceKey key, CachedResource cached, ReferenceQueue queue) {
        super(cached, queue);
        this.key = key;
        this.isCacheable = cached.isCacheable;
        this.resource = cached.isCacheable ? cached.resource : null;
    }
}
