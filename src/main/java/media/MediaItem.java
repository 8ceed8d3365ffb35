package media;

/**
 * A type MultiRoleHolder takes on; callers ask nothing of it beyond the type.
 */
public interface MediaItem {
}
