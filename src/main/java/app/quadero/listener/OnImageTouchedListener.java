package app.quadero.listener;

/**
 * Listener that ZoomableImageView.setOnImageTouchedListener accepts.
 */
public interface OnImageTouchedListener {
}
