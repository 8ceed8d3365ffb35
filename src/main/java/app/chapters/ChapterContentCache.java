package app.chapters;

/**
 * A type HomeContentUtils takes on; callers ask nothing of it beyond the type.
 */
public interface ChapterContentCache {
}
