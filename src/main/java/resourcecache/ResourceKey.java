package resourcecache;

/** The key a resource is cached under in MultiTaskHelper's active-resource map (mode 11). */
public interface ResourceKey {
}
