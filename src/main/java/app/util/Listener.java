package app.util;

/** The listener a reader gets in onInit; no reader calls it yet. */
public interface Listener {
}
