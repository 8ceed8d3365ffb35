package app.render;

/** Told by a PageRenderer about the page it rendered; only handed on by TaskRunnable task 14. */
public interface PageCallback {
}
