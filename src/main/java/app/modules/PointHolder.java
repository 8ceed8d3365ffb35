/*
 * Mutable integer point with a fixed type tag. The tag changes only how the point prints, and the
 * point converts to a ZXing ResultPoint.
 */
package app.modules;

import com.google.zxing.ResultPoint;

/**
 * Used for modeling a 2D point.
 */
public final class PointHolder {

    public final int type;

    public int x;
    public int y;

    public PointHolder(int x, int y, int type) {
        this.type = type;
        this.x = x;
        this.y = y;
    }

    /**
     * Leaves x and y at 0.
     */
    public PointHolder(int type) {
        this.type = type;
    }

    /**
     * Creates a new ResultPoint on each call, widening the ints to floats.
     */
    public ResultPoint toLayoutPoint() {
        return new ResultPoint(x, y);
    }

    @Override
    public String toString() {
        switch (type) {
            // Type 5 prints as <x y>, for example <3 4>; other types use Object's default text.
            case 5:
                return "<" + x + " " + y + ">";
            default:
                return super.toString();
        }
    }
}
