/*
 * Nullable layout settings for a view, with width and height that are scaled by a ratio.
 */
package app.modules;

public final class ResizeSpec {
    public Integer baseWidth;
    public Integer baseHeight;
    public Float widthRatio;
    public Float heightRatio;


    public Boolean visible;
    public Boolean enabled;
    public Boolean clickable;
    public Integer marginLeft;
    public Integer marginTop;
    public Integer marginRight;
    public Integer marginBottom;

    /**
     * Auto-unboxing throws NullPointerException when baseWidth or widthRatio is unset. The cast
     * truncates toward zero, so 0.5 × 101 gives 50.
     */
    public int getScaledWidth() {
        int width = this.baseWidth;
        float wRatio = this.widthRatio;
        return (int) (wRatio * width);
    };

    /**
     * Same rules as getScaledWidth, applied to the height fields; 1.5 × 33 = 49.5 gives 49.
     */
    public int getScaledHeight() {
        int height = this.baseHeight;
        float hRatio = this.heightRatio;
        return (int) (hRatio * height);
    };
}
