package app.util;

/**
 * The screen a ReferenceProductDialog was opened from; its buttons hand the chosen action back to
 * that screen.
 */
public interface OnboardSkipListener {
}
