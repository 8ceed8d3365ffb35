package app.html;

/**
 * An element id with the rectangle it covers.
 */
public final class RectTag {
    public String id;
    public int left;
    public int top;
    public int right;
    public int bottom;
}
