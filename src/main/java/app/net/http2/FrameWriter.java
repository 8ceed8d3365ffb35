/*
 * Writes HTTP/2 connection output: the preface, settings and their acknowledgement, data and
 * header frames, stream resets, pings, window updates, and flush. The tasks in this package reach
 * it through Http2Connection.writer.
 */
package app.net.http2;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

import com.caldenor.view.ObjectHashSet;

import okio.Buffer;

public interface FrameWriter extends Closeable {
    public abstract void connectionPreface() throws IOException;

    public abstract void ackSettings(ObjectHashSet peerSettings) throws IOException;

    public abstract void flush() throws IOException;

    public abstract void windowUpdate(int streamId, long windowSizeIncrement) throws IOException;

    public abstract void dataFrame(boolean outFinished, int streamId, Buffer source, int byteCount) throws IOException;

    public abstract void headers(boolean outFinished, boolean reverseOrder, int streamId, ArrayList headerBlock) throws IOException;

    /**
     * Declares no IOException, so the reset tasks call it outside any try block.
     */
    public abstract void rstStream(int streamId, int errorCode);

    public abstract int maxDataLength();

    public abstract void data(byte n[], int count, int offset);

    public abstract void settings(ObjectHashSet settings)   throws IOException;

  public abstract void ping(int id1, int id2)   throws IOException;

}
