package app.toc;

/**
 * A type HomeContentUtils and MultiTypeDelegate take on and MultiRoleHolder's load callback is
 * handed; callers ask nothing of it beyond the type.
 */
public interface TocFragment {
}
