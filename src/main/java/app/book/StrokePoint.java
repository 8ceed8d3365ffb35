/*
 * One stroke sample: unscaled x and y, plus pressure.
 */
package app.book;

public final class StrokePoint {
    public float x;
    public float y;
    public float pressure;
}
