package app.render;

/** Renders a page from its data and reports to the callback (TaskRunnable task 14). */
public interface PageRenderer {
    void render(int page, PageData data, PageCallback callback);
}
