package app.loader;

/** A Request for content, file and android.resource Uris, loaded through the factory's Uri sources. */
public final class ResourceFetcher implements Request {
    public final DataFetcher factory;

    public ResourceFetcher(DataFetcher factory) {
        this.factory = factory;
    }
}
