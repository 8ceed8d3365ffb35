package bits;

import com.google.zxing.LuminanceSource;
import com.google.zxing.common.BitMatrix;

/**
 * What a binarizer keeps for one luminance source: the row buffer and the 32-bucket histogram it
 * reuses, and the black matrix once built.
 */
public final class BinarizerState {
    public final LuminanceSource source;
    public BitMatrix matrix;
    public byte[] rowBuffer = new byte[0];
    public final int[] histogram = new int[32];

    public BinarizerState(LuminanceSource source) {
        this.source = source;
    }

    /**
     * Threshold between the dark and the light peak of a 32-bucket histogram (bucket = luminance
     * >> 3): the emptiest bucket between the two peaks, as a luminance.
     */
    public static int estimateBlackPoint(int[] histogram) {
        int firstPeak = 0;
        for (int x = 1; x < histogram.length; x++) {
            if (histogram[x] > histogram[firstPeak]) {
                firstPeak = x;
            }
        }
        // The second peak weighs its count by the square of its distance from the first.
        int secondPeak = firstPeak;
        long secondScore = -1;
        for (int x = 0; x < histogram.length; x++) {
            long distance = x - firstPeak;
            long score = histogram[x] * distance * distance;
            if (score > secondScore) {
                secondScore = score;
                secondPeak = x;
            }
        }
        int low = Math.min(firstPeak, secondPeak);
        int high = Math.max(firstPeak, secondPeak);
        int valley = (low + high) / 2;
        for (int x = low + 1; x < high; x++) {
            if (histogram[x] < histogram[valley]) {
                valley = x;
            }
        }
        return valley << 3;
    }
}
