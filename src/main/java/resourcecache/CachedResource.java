package resourcecache;

import com.bumptech.glide.load.engine.Resource;

/**
 * A loaded resource as the active-resource cache hands it out: the resource, whether it may go to
 * the memory cache and be recycled, its key and who is told when it is released.
 */
public final class CachedResource {
    public final Resource resource;
    public final boolean isCacheable;
    public final boolean isRecyclable;
    public final ResourceKey key;
    public final ResourceListener listener;

    public CachedResource(Resource resource, boolean isCacheable, boolean isRecyclable, ResourceKey key, ResourceListener listener) {
        this.resource = resource;
        this.isCacheable = isCacheable;
        this.isRecyclable = isRecyclable;
        this.key = key;
        this.listener = listener;
    }
}
