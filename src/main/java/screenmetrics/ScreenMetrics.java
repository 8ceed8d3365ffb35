package screenmetrics;

/**
 * Size of the reader's display in pixels, taken when the reader starts.
 */
public final class ScreenMetrics {
    public static int screenWidth;
    public static int screenHeight;

    private ScreenMetrics() {
    }
}
