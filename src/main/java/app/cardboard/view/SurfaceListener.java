/*
 * Callbacks for a surface being attached, receiving a frame, and being released.
 */
package app.cardboard.view;

public interface SurfaceListener {
    void onAttached();

    void onFrameAvailable();

    void onReleased();
}
