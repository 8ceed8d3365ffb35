package media;

/**
 * A type AppHolder takes on; callers ask nothing of it beyond the type.
 */
public interface PlayerListener {
}
