/*
 * Locates two vertical bar patterns in a ZXing BitMatrix and returns their corner points.
 * decodeRows runs findPatternPoints once per pattern, the second search starting at the first
 * pattern's top-right point. findPatternPoints finds a pattern's top row, then tracks it downward
 * row by row via findPattern, which slides a run-length window along one row, scored by
 * patternVariance.
 */
package app.scan;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

public abstract class RowDecoder {

    /**
     * Slot maps into the eight-point array: slots 0–3 get the outer corners (first pattern's left
     * edge, second's right edge), 4–7 the inner ones.
     */
    public static final int[] FIRST_INDEX_ORDER = new int[]{0, 4, 1, 5};
    public static final int[] SECOND_INDEX_ORDER = new int[]{6, 2, 7, 3};
    /**
     * Run widths in modules, alternating and starting with a set run; they sum to 17 and 18.
     */
    public static final int[] FIRST_PATTERN = new int[]{8, 1, 1, 1, 1, 1, 1, 3};
    public static final int[] SECOND_PATTERN = new int[]{7, 1, 1, 3, 1, 1, 1, 2, 1};

    /**
     * Empty list when the matrix has no rows; otherwise at most one eight-point array, kept when
     * slot 0 or slot 3 is filled. If the first pattern is missing, the second search starts at row
     * 0, column 0.
     */
    public static ArrayList decodeRows(BitMatrix bitMatrix) {
        ArrayList geoms = new ArrayList<>();
        int maxRows = bitMatrix.getHeight();
        if (maxRows > 0) {
            ResultPoint[] allPoints = new ResultPoint[8];
            ResultPoint[] firstPoints = findPatternPoints(bitMatrix, maxRows, bitMatrix.getWidth(), 0, 0, FIRST_PATTERN);

            int i;
            for (i = 0; i < 4; i++) {
                allPoints[FIRST_INDEX_ORDER[i]] = firstPoints[i];
            }
            int y = 0;
            int x = 0;
            ResultPoint last1 = allPoints[4];
            if (last1 != null) {
                x = (int) last1.getX();
                y = (int) last1.getY();
            }
            ResultPoint[] secondPoints = findPatternPoints(bitMatrix, maxRows, bitMatrix.getWidth(), y, x, SECOND_PATTERN);

            for (i = 0; i < 4; i++) {
                allPoints[SECOND_INDEX_ORDER[i]] = secondPoints[i];
            }
            if (allPoints[0] != null || allPoints[3] != null) {
                geoms.add(allPoints);
            }
        }

        return geoms;
    }

    /**
     * Returns {start, first pixel after the match}, {start, end - 1} when the match reaches the
     * row end, or null.
     */
    public static int[] findPattern(BitMatrix bitMatrix, int xstart, int y, int end, int[] pattern, int[] counts) {
        Arrays.fill(counts, 0, counts.length, 0);

        int start = xstart;
        int variance = 0;

        // step back over at most three set pixels before scanning
        while (bitMatrix.get(start, y) && start > 0 && variance < 3) {
            ++variance;
            --start;
        }

        int patternPos,refCount;
        patternPos = pattern.length;
        refCount = 0;
        // The first counted run is of set pixels; a scan starting on an unset pixel leaves
        // counts[0] at 0, so that window fails and is slid away.
        boolean isWhite = false;
        int count = start;

        for ( ; count < end; ++count ) {
            boolean b = bitMatrix.get(count, y);
            if (b != isWhite) {
                ++counts[refCount];
            } else {
                if (refCount == patternPos - 1) {
                    if ( patternVariance(counts, pattern) < 0.42F) {
                        return new int[]{start, count};
                    }

                    // Dropping two runs keeps counts[0] a set run. For eight runs, counts[2..7]
                    // move to [0..5], slots 6 and 7 clear, and refCount becomes 6.
                    start += counts[0] + counts[1];
                    int lastPos = refCount - 1;
                    System.arraycopy(counts, 2, counts, 0, lastPos);
                    counts[lastPos] = 0;
                    counts[refCount] = 0;
                    --refCount;
                } else {
                    ++refCount;
                }

                counts[refCount] = 1;
                isWhite = !isWhite;
            }
        }

        if (refCount == patternPos - 1 && patternVariance(counts, pattern) < 0.42F) {
            return new int[]{start, count - 1};
        } else {
            return null;
        }

    }

    /**
     * Coarse search checks every fifth row from initialRow, each beginning at column end; all four
     * points stay null unless the span test passes.
     */
    public static ResultPoint[] findPatternPoints(BitMatrix bitMatrix, int maxRows, int arraywidth, int initialRow, int end, int[] pattern) {
        ResultPoint[] points = new ResultPoint[4];
        int center = 0;
        int[] counts = new int[pattern.length];
        boolean found = false;

        for (int row = initialRow; row < maxRows; row += 5) {
            int[] loc = findPattern(bitMatrix, end, row, arraywidth, pattern, counts);
            if (loc != null) {
                // move up to the first row that still contains the pattern
                while (row > 0) {
                    int[] previousRowLoc = findPattern(bitMatrix, end, row - 1, arraywidth, pattern, counts);
                    if (previousRowLoc == null) {
                        break;
                    }

                    --row;
                    loc = previousRowLoc;
                }

                points[0] = new ResultPoint(loc[0], row);
                points[1] = new ResultPoint(loc[1], row);
                center = row;
                found = true;
                break;
            }
        }

        int step = center + 1;
        if (found) {
            int[] lastFoundPattern = new int[]{(int) points[0].getX(), (int) points[1].getX()};

            int lastRange = 0;

            int row;
            for (row = step; row < maxRows; ++row) {
                int[] range = findPattern(bitMatrix, lastFoundPattern[0], row, arraywidth, pattern, counts);
                // Each end may move by at most 4 pixels from the last accepted row.
                if (range != null && Math.abs(lastFoundPattern[0] - range[0]) < 5 && Math.abs(lastFoundPattern[1] - range[1]) < 5) {
                    lastFoundPattern = range;
                    lastRange = 0;
                } else {
                    if (lastRange > 25) {
                        break;
                    }

                    ++lastRange;
                }
            }

            // Last accepted row: breaking at row 100 after 26 misses gives 100 - 26 - 1 = 73.
            center = row - lastRange - 1;
            points[2] = new ResultPoint(lastFoundPattern[0], center);
            points[3] = new ResultPoint(lastFoundPattern[1], center);
        }

        // the pattern has to span at least ten rows
        if (center - step + 1 < 10) {
            Arrays.fill(points, null);
        }

        return points;
    }

    /**
     * Example with FIRST_PATTERN: counts 17,2,2,2,2,2,2,5 give 34 pixels over 17 modules, 2 per
     * module, deviations 1 and 1, score 2/34 ≈ 0.06, under findPattern's 0.42 limit.
     */
    public static float patternVariance(int[] counters, int[] pattern) {
        int total = counters.length;
        int l = 0;
        int r = 0;

        for (int i = 0; i < total; ++i) {
            l += counters[i];
            r += pattern[i];
        }

        if (l < r) {
            return Float.POSITIVE_INFINITY;
        } else {
            float unitBarWidth = (float) l / (float) r;
            float maxIndividualVariance = unitBarWidth * 0.8F;
            float totalVariance = 0.0F;

            for (int i = 0; i < total; ++i) {
                int counter = counters[i];

                float scaledPattern = pattern[i] * unitBarWidth;
                float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;

                if (variance > maxIndividualVariance) {
                    return Float.POSITIVE_INFINITY;
                }

                totalVariance += variance;
            }

            return totalVariance / l;
        }
    }
}
