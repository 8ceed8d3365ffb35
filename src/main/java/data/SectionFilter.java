package data;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.SectionPayloadReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import media.TsDemuxer;

/**
 * Reads the program map table sent on one PID. Once its table is read it leaves the demuxer
 * (unless the demuxer's mode is 2) and one fewer table remains to read.
 */
public final class SectionFilter implements SectionPayloadReader {
    public final TsDemuxer demuxer;
    public final int pid;

    public SectionFilter(TsDemuxer demuxer, int pid) {
        this.demuxer = demuxer;
        this.pid = pid;
    }

    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
    }

    @Override
    public void consume(ParsableByteArray sectionData) {
        // table_id 2 is a program map section.
        if (sectionData.readUnsignedByte() != 2) {
            return;
        }
        if (demuxer.state != 2) {
            demuxer.streams.remove(pid);
        }
        demuxer.streamCount--;
    }
}
