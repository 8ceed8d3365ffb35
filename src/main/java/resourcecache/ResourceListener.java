package resourcecache;

/** Told when a cached resource is no longer held by anyone, so it can go back to the memory cache. */
public interface ResourceListener {
    void onResourceReleased(ResourceKey key, CachedResource resource);
}
