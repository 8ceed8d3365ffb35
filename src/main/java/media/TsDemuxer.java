package media;

import android.util.SparseArray;

/**
 * The transport stream state the program table reader fills: the payload reader for each PID, the
 * number of program map tables still to read, and the mode (2 keeps the table reader on PID 0).
 */
public final class TsDemuxer {
    public final SparseArray streams = new SparseArray();
    public int streamCount;
    public int state;
}
