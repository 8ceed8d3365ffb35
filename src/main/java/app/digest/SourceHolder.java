package app.digest;

/** Holds a reference to a {@link DigestContentFragment}. */
public final class SourceHolder {
    /**
     * Fixed at construction and stored as given, including null.
     */
    public final DigestContentFragment source;
    public SourceHolder(DigestContentFragment inSource) {
        source = inSource;
    }
}
