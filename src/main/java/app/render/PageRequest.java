package app.render;

/** A request to render one page: the page index and the page's data (TaskRunnable task 14). */
public final class PageRequest {
    public int page;
    public Object data;
}
