/*
 * Runs as a named task that discards pushed data for a stream. It skips byteCount bytes of the
 * buffer, resets the stream with code 12, then removes the stream id from the connection's pushed
 * streams while holding the connection lock.
 */
package app.net.http2;

import java.io.IOException;

import tasks.NamedTask;
import okio.Buffer;

public final class PushDataTask extends NamedTask {
    public final int streamId;

    public final Buffer source;

    public final Http2Connection connection;

    public final int byteCount;

    public PushDataTask(Http2Connection connection,   final Object[] formatArgs, int streamId, Buffer source, int byteCount, boolean inFinished) {
        super("OkHttp %s Push Data[%s]", formatArgs);
        this.connection = connection;
        this.streamId = streamId;
        this.source = source;
        this.byteCount = byteCount;
    }

    @Override
    public final void execute() {
        Buffer buffer = source;
        try {
            // Throws NullPointerException when sentinel is null, before any bytes are skipped.
            connection.sentinel.getClass();
            buffer.skip(byteCount);
            connection.writer.rstStream(streamId, 12);
            synchronized (connection) {
                connection.pushedStreams.remove(streamId);
            }
        } catch (IOException ioE) {
            // Do nothing.
        }
    }
}
