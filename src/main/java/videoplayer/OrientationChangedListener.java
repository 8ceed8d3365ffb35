package videoplayer;

/** Told of the video view's orientation changes; the view keeps one while it follows the sensor. */
public interface OrientationChangedListener {
}
