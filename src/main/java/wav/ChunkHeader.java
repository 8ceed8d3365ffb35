package wav;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/** The header of one RIFF chunk of a WAV file: its four-character id (big-endian) and its size in bytes. */
public final class ChunkHeader {
    public final int id;
    public final long size;

    public ChunkHeader(int id, long size) {
        this.id = id;
        this.size = size;
    }

    /** Reads the next 8 header bytes from input through scratch. */
    public static ChunkHeader read(ExtractorInput input, ParsableByteArray scratch) throws IOException {
        input.readFully(scratch.getData(), 0, 8, false);
        scratch.setPosition(0);
        int id = scratch.readInt();
        long size = scratch.readLittleEndianUnsignedInt();
        return new ChunkHeader(id, size);
    }
}
