package videoplayer;

/**
 * Marks the view that CustomPlayerView tells about its controller; VideoShowView implements it
 * and registers itself through CustomPlayerView.setControllerVisibilityListener.
 */
public interface ControllerVisibilityListener {
}
