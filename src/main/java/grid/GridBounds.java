package grid;

import com.google.zxing.ResultPoint;

/**
 * Corner points of a barcode region with the row range it covers, min to max inclusive. The
 * row-major pair is the start and end used when reading along rows, the column-major pair when
 * reading along columns.
 */
public final class GridBounds {
    public final ResultPoint startRowMajor;
    public final ResultPoint endRowMajor;
    public final ResultPoint startColMajor;
    public final ResultPoint endColMajor;
    public final int min;
    public final int max;

    public GridBounds(GridBounds other) {
        this.startRowMajor = other.startRowMajor;
        this.endRowMajor = other.endRowMajor;
        this.startColMajor = other.startColMajor;
        this.endColMajor = other.endColMajor;
        this.min = other.min;
        this.max = other.max;
    }
}
