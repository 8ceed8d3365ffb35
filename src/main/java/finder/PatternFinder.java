package finder;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;

/**
 * Looks for a black square framed by white (runs of about one module each, 1:1:1) in a box of the
 * image. A candidate seen on a row is checked down its column; a centre seen twice is confirmed.
 */
public final class PatternFinder {
    public final BitMatrix image;
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final float moduleSize;
    public final ResultPointCallback callback;
    public final ArrayList centers = new ArrayList(5);

    public PatternFinder(BitMatrix image, int left, int top, int width, int height, float moduleSize, ResultPointCallback callback) {
        this.image = image;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
        this.callback = callback;
    }

    /** True when each of the three runs is within half a module of one module. */
    public boolean checkRatio(int[] stateCount) {
        float maxVariance = moduleSize / 2.0f;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the candidate whose row runs end at endX down its column; returns the centre once it
     * has been seen before, else records it and returns null.
     */
    public DetectionResult crossCheckVertical(int row, int endX, int[] stateCount) {
        int rowTotal = stateCount[0] + stateCount[1] + stateCount[2];
        float centerX = (endX - stateCount[2]) - stateCount[1] / 2.0f;
        int column = (int) centerX;
        int maxCount = stateCount[1] * 2;
        int maxY = image.getHeight();
        int[] counts = new int[3];
        // Up from the row: the black centre, then the white above it.
        int y = row;
        while (y >= 0 && image.get(column, y) && counts[1] <= maxCount) {
            counts[1]++;
            y--;
        }
        if (y < 0 || counts[1] > maxCount) {
            return null;
        }
        while (y >= 0 && !image.get(column, y) && counts[0] <= maxCount) {
            counts[0]++;
            y--;
        }
        if (counts[0] > maxCount) {
            return null;
        }
        // Down from the row: the rest of the black centre, then the white below it.
        y = row + 1;
        while (y < maxY && image.get(column, y) && counts[1] <= maxCount) {
            counts[1]++;
            y++;
        }
        if (y == maxY || counts[1] > maxCount) {
            return null;
        }
        while (y < maxY && !image.get(column, y) && counts[2] <= maxCount) {
            counts[2]++;
            y++;
        }
        if (counts[2] > maxCount) {
            return null;
        }
        int columnTotal = counts[0] + counts[1] + counts[2];
        if (5 * Math.abs(columnTotal - rowTotal) >= 2 * rowTotal || !checkRatio(counts)) {
            return null;
        }
        float centerY = (y - counts[2]) - counts[1] / 2.0f;
        float estimatedModuleSize = rowTotal / 3.0f;
        for (Object center : centers) {
            DetectionResult seen = (DetectionResult) center;
            if (seen.aboutEquals(estimatedModuleSize, centerY, centerX)) {
                return seen.combineEstimate(centerY, centerX, estimatedModuleSize);
            }
        }
        DetectionResult candidate = new DetectionResult(centerX, centerY, estimatedModuleSize);
        centers.add(candidate);
        if (callback != null) {
            callback.foundPossibleResultPoint(candidate);
        }
        return null;
    }
}
