package app.player;

/**
 * A type VideoShowActivity takes on; callers ask nothing of it beyond the type.
 */
public interface EventViewHolder {
}
