package videoplayer;

/**
 * Told of the video view's orientation changes while it follows the sensor; the view's own
 * (AppHolder kind 15) gets onOrientationChanged from VideoOrientationListener.
 */
public interface OrientationChangedListener {
}
