/*
 * Runs as a named task that sends one window-update frame for a stream through the connection's
 * writer. The increment is fixed when the task is built, and formatArgs fill the "%s" and "%d" of
 * the task name. An IOException from the write is dropped, so the task ends quietly and the caller
 * learns nothing of the failure.
 */
package app.net.http2;

import java.io.IOException;

import tasks.NamedTask;

public final class WindowUpdateTask extends NamedTask {
    public final  Http2Connection  connection;

    public final int  streamId;
  public final    long windowSizeIncrement;

    public WindowUpdateTask(
            final Http2Connection connection, final Object[] formatArgs,
      final int streamId, final long windowSizeIncrement) {
        super("OkHttp Window Update %s stream %d", formatArgs);
        this.connection = connection;
        this.streamId = streamId;
        this.windowSizeIncrement = windowSizeIncrement;
    }

    @Override
    public final void execute() {
        try {
            connection.writer.windowUpdate(streamId, windowSizeIncrement);
        } catch (IOException ieE) {
        }
    }
}
