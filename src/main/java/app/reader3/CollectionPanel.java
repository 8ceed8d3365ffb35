package app.reader3;

/**
 * Listener for the page reader screens; the reader adapters hold one.
 */
public interface CollectionPanel {
}
