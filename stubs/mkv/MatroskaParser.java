package mkv;

import android.util.SparseArray;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.util.LongArray;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

/**
 * Stands in for ExoPlayer's MatroskaExtractor state (private in the served exoplayer-extractor
 * 2.14.2) that app.reader.ReaderCallbackAdapter fills element by element: the segment, seek and
 * cue entries, the track being declared and the block being read. Writing samples to the track
 * outputs is left to the extractor that extends it.
 */
public abstract class MatroskaParser {
    public final SparseArray tracks = new SparseArray();
    public final VarintReader varintReader = new VarintReader();
    public final ParsableByteArray scratch = new ParsableByteArray(4);
    public final ParsableByteArray seekEntryIdBytes = new ParsableByteArray(4);
    public final ParsableByteArray blockAdditionalData = new ParsableByteArray();
    public boolean seekForCuesEnabled;
    public ExtractorOutput extractorOutput;

    public long segmentContentPosition = -1;
    public long segmentContentSize = C.TIME_UNSET;
    public long timecodeScale = C.TIME_UNSET;
    public long durationUs = C.TIME_UNSET;
    public TrackInfo currentTrack;
    public boolean sentSeekMap;
    public int seekEntryId;
    public long seekEntryPosition;
    public boolean seekForCues;
    public long cuesContentPosition = -1;
    public long clusterTimecodeUs = C.TIME_UNSET;
    public LongArray cueTimesUs;
    public LongArray cueClusterPositions;
    public boolean seenClusterPosition;

    public int blockState;
    public long blockTimeUs;
    public long blockDurationUs;
    public int blockSampleIndex;
    public int blockSampleCount;
    public int[] blockSampleSizes;
    public int blockTrackNumber;
    public int blockTrackNumberLength;
    public int blockFlags;
    public int blockAdditionalId;
    public boolean blockHasReference;

    /** A timecode in timecodeScale units, in microseconds. */
    public long scaleTimecodeToUs(long timecode) {
        return Util.scaleLargeTimestamp(timecode, timecodeScale, 1000);
    }

    /** Reads into scratch until it holds requiredLength bytes of the block header. */
    public void readScratch(ExtractorInput input, int requiredLength) throws IOException {
        int limit = scratch.limit();
        if (limit >= requiredLength) {
            return;
        }
        if (scratch.capacity() < requiredLength) {
            scratch.ensureCapacity(Math.max(scratch.capacity() * 2, requiredLength));
        }
        input.readFully(scratch.getData(), limit, requiredLength - limit);
        scratch.setLimit(requiredLength);
    }

    /** Writes size bytes of a sample of the track to its output; returns the bytes written. */
    public abstract int writeSampleData(ExtractorInput input, TrackInfo track, int size) throws IOException;

    /** Commits the sample written last to the track's output, at timeUs with flags. */
    public abstract void commitSampleToOutput(TrackInfo track, long timeUs, int flags, int size, int offset);
}
