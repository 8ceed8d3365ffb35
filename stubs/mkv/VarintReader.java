package mkv;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

/**
 * Stands in for ExoPlayer's EBML VarintReader (package-private in the served exoplayer-extractor
 * 2.14.2): reads one variable-length integer, whose first set bit gives its length in bytes.
 */
public final class VarintReader {
    private final byte[] scratch = new byte[8];
    /** The length in bytes of the last varint read. */
    public int lastLength;

    /**
     * Returns the value, C.RESULT_END_OF_INPUT when the input ends before it (if allowed), or
     * C.RESULT_MAX_LENGTH_EXCEEDED when it is longer than maximumAllowedLength.
     */
    public long readUnsignedVarint(ExtractorInput input, boolean allowEndOfInput, boolean removeLengthMask,
                                   int maximumAllowedLength) throws IOException {
        if (!input.readFully(scratch, 0, 1, allowEndOfInput)) {
            return C.RESULT_END_OF_INPUT;
        }
        int length = 0;
        while (length < 8 && (scratch[0] & (0x80 >> length)) == 0) {
            length++;
        }
        if (length == 8) {
            throw new IllegalStateException("No valid varint length mask found");
        }
        lastLength = ++length;
        if (length > maximumAllowedLength) {
            return C.RESULT_MAX_LENGTH_EXCEEDED;
        }
        if (length > 1) {
            input.readFully(scratch, 1, length - 1);
        }
        long value = scratch[0] & 0xFF;
        if (removeLengthMask) {
            value &= ~(0x80 >> (length - 1));
        }
        for (int i = 1; i < length; i++) {
            value = value << 8 | (scratch[i] & 0xFF);
        }
        return value;
    }
}
