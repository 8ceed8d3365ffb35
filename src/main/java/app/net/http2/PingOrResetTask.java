/*
 * Runs as a named task that either resets a stream or sends a ping through the connection's
 * writer, with both values fixed at construction.
 */
package app.net.http2;

import java.io.IOException;

import tasks.NamedTask;

public final class PingOrResetTask extends NamedTask {
    public final int value1;
    public final int value2;
    public final int kind;

    public final Http2Connection connection;

    public PingOrResetTask(
            final Http2Connection conn, final Object[] formatArgs,
            final int value1, final int value2, final int kindValue) {
        // The name format depends only on whether kind is 1. A kind of 2 gets the stream format
        // but still pings in execute.
        super(kindValue == 1 ? "OkHttp %s ping %08x%08x" :  "OkHttp %s stream %d", formatArgs);
        this.kind = kindValue;
        connection = conn;
        this.value1 = value1;
        this.value2 = value2;
    }

    @Override
    public final void execute() {
        // Kind 0 resets a stream, any other kind sends a ping
        switch (kind) {
            case 0:
                connection.writer.rstStream(value1, value2);
                break;
            default:
                try {
                    // Holds the writer's monitor while pinging, so this ping is serialized with
                    // any other code that locks the same writer. An IOException from the ping is
                    // dropped.
                    synchronized (connection.writer) {
                        connection.writer.ping(value1, value2);
                    }
                } catch (IOException e) {

                }
        }
    }
}
