package streams;

import io.grpc.Metadata;

/**
 * The transport state of a client stream: it starts once, with the request headers and path.
 */
public final class StreamState {
    public final Object lock = new Object();
    public Metadata headers;
    public String path;
    public boolean started;

    public static void start(StreamState state, Metadata headers, String path) {
        if (state.started) {
            throw new IllegalStateException("Stream already started");
        }
        state.headers = headers;
        state.path = path;
        state.started = true;
    }
}
