package app.keys;

/**
 * Stands in for Glide's EngineJobListener and EngineResource.ResourceListener (package-private in
 * the served Glide), under the name app/data/sync/TaggedHolder uses for its job factory (kind 3).
 */
public interface KeyProvider {
}
