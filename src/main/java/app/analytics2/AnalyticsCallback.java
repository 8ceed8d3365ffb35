package app.analytics2;

/**
 * A listener kept in MultiTaskHelper's shared list. It is told when the picture-in-picture view
 * is removed, so a screen can lay out its floating cart button again.
 */
public interface AnalyticsCallback {
    void release();
}
