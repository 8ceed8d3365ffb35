package app.quadero.toolbar;

/**
 * Told by the picture reader to redraw its current page at the saved zoom.
 */
public interface SectionClickListener {
    void reloadPage();
}
