/*
 * Runs as a named task for a pushed stream, with the overload used to build it fixing the mode and
 * the name format. Modes 0 and 1 reset the stream with code 12 through the writer, then remove its
 * id from the connection's pushed streams. Mode 2 only removes the id. Removal always happens
 * while holding the connection's monitor.
 */
package app.net.http2;

import java.util.ArrayList;

import tasks.NamedTask;

public final class PushTask extends NamedTask {
    public final int streamId;

    public final Http2Connection connection ;
    public final int mode;

    /**
     * Mode 0: the request headers list is accepted but not stored.
     */
    public PushTask(Http2Connection connection, final Object[] formatArgs, int streamId, ArrayList requestHeaders) {
        super("OkHttp %s Push Request[%s]", formatArgs);
        this.mode = 0;
        this.connection = connection;
        this.streamId = streamId;
    }
    /**
     * Mode 1: the headers and inFinished flag are accepted but not stored.
     */
    public PushTask(Http2Connection connection, final Object[] formatArgs, int streamId, ArrayList requestHeaders, boolean inFinished) {
        super("OkHttp %s Push Headers[%s]", formatArgs);
        this.mode = 1;
        this.connection = connection;
        this.streamId = streamId;
    }
    /**
     * Mode 2: errorCode is not stored, and execute sends no reset.
     */
    public PushTask(Http2Connection connection, final Object[] formatArgs, int streamId,  int errorCode) {
        super("OkHttp %s Push Reset[%s]", formatArgs);
        this.mode = 2;
        this.connection = connection;
        this.streamId = streamId;
    }

    private final void resetPushRequest() {


        // Throws NullPointerException when sentinel is null, so no reset is written and the id
        // stays registered.
        connection.sentinel.getClass();
        connection.writer.rstStream(streamId, 12);
        synchronized (connection) {
            connection.pushedStreams.remove(streamId);
        }
    }

    private final void resetPushHeaders() {
        connection.sentinel.getClass();
        connection.writer.rstStream(streamId, 12);
        synchronized (connection) {
            connection.pushedStreams.remove(streamId);
        }
    }

    @Override
    public final void execute() {
        switch (mode) {
            case 0: {
                resetPushRequest();
                break;
            }
            case 1: {
                resetPushHeaders();
                break;
            }
            default: {
                connection.sentinel.getClass();
                synchronized (connection) {
                    connection.pushedStreams.remove(streamId);
                    break;
                }
            }
        }
    }
}
