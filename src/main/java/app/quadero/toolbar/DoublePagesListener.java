package app.quadero.toolbar;

/**
 * The reader screen that the page settings and the bottom toolbar tell about single or double
 * page changes; the screen itself (QuadeRoPreviewActivity) does the switching.
 */
public interface DoublePagesListener {
}
